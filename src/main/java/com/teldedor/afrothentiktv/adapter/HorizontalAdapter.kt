/*
 * Shows a fixed list of menu entries, each drawn as an icon resource and a label, and passes the
 * tapped entry to onClick. The list is only read here, so the item count stays the size it was
 * given.
 */
package com.teldedor.afrothentiktv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.teldedor.afrothentiktv.R
import com.teldedor.afrothentiktv.model.BottomMenuItem

class HorizontalAdapter(
    private val items: List<BottomMenuItem>,
    private val onClick: (BottomMenuItem) -> Unit
) : RecyclerView.Adapter<HorizontalAdapter.ItemViewHolder>() {

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val itemImage: ImageView = view.findViewById(R.id.itemImage)
        val itemText: TextView = view.findViewById(R.id.itemText)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.menu_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.itemImage.setImageResource(item.icon)
        holder.itemText.text = item.text
        // Set on every bind, so a recycled row reports the item it now shows rather than the one
        // it held before.
        holder.itemView.setOnClickListener { onClick(item) }
    }

    override fun getItemCount(): Int = items.size
}
