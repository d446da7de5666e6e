/*
 * The caller owns the contact list and reads it back through getContacts, and each entry's tick
 * lives in its isSelected field. Binding reads shownContacts, which is either the whole list or a
 * filtered copy. selectAll and areAllSelected work on the whole list, and every change rebinds all
 * rows.
 */
package com.teldedor.afrothentiktv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.teldedor.afrothentiktv.R
import com.teldedor.afrothentiktv.data.ContactData

/**
 * Shows the contacts matching the current filter. A tick reports the contact's index in the whole
 * list given here, not its position among the filtered rows.
 */
class ContactsAdapter(
    private val contacts: MutableList<ContactData>,
    private val onContactChecked: (Int, Boolean) -> Unit
) : RecyclerView.Adapter<ContactsAdapter.ContactViewHolder>() {

    /**
     * Starts as the whole list, so before any filter every contact is shown.
     */
    private var shownContacts: List<ContactData> = contacts

    class ContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val contactName: TextView = view.findViewById(R.id.contactName)
        val contactPhone: TextView = view.findViewById(R.id.contactPhone)
        val contactCheckbox: CheckBox = view.findViewById(R.id.contactCheckbox)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contact, parent, false)
        return ContactViewHolder(view)
    }

    override fun onBindViewHolder(holder: ContactViewHolder, position: Int) {
        val contact = shownContacts[position]
        holder.contactName.text = contact.contactName
        holder.contactPhone.text = contact.contactPhone
        // The listener is detached while the recycled box is set, so binding reports no tick.
        holder.contactCheckbox.setOnCheckedChangeListener(null)
        holder.contactCheckbox.isChecked = contact.isSelected
        // The adapter never sets isSelected itself. The callback gets the index and must update
        // that entry, or the next bind restores the old tick.
        holder.contactCheckbox.setOnCheckedChangeListener { _, isChecked ->
            onContactChecked(contacts.indexOf(contact), isChecked)
        }
    }

    override fun getItemCount(): Int = shownContacts.size

    fun filter(query: String) {
        // Names match ignoring case and phones by plain substring, so "bo" finds "Bob" and "0200"
        // finds "555 0200". A blank query such as "  " brings back the whole list.
        shownContacts = if (query.isBlank()) contacts else contacts.filter {
            it.contactName.contains(query, ignoreCase = true) || it.contactPhone.contains(query)
        }
        notifyDataSetChanged()
    }

    fun selectAll(isSelected: Boolean) {
        // This also changes contacts hidden by the current filter.
        contacts.forEach { it.isSelected = isSelected }
        notifyDataSetChanged()
    }

    fun getContacts(): MutableList<ContactData> = contacts

    /**
     * An empty list counts as not all selected.
     */
    fun areAllSelected(): Boolean = contacts.isNotEmpty() && contacts.all { it.isSelected }
}
