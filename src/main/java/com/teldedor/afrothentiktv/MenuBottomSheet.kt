/*
 * Shows a bottom sheet holding one horizontal row of menu entries. Tapping an entry opens a screen
 * chosen by the entry's label text, then closes the sheet. onCreateView inflates the layout.
 * onViewCreated attaches a HorizontalAdapter, built from getItems and a click lambda, to the
 * RecyclerView. The cross button closes the sheet by popping the navigation back stack.
 */
package com.teldedor.afrothentiktv

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.teldedor.afrothentiktv.adapter.HorizontalAdapter
import com.teldedor.afrothentiktv.model.BottomMenuItem
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class MenuBottomSheet : BottomSheetDialogFragment() {

    /**
     * Assigned in onViewCreated; using it before then throws, because it is lateinit.
     */
    private lateinit var crossButton: ImageView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_menu_bottom_sheet, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        crossButton = view.findViewById(R.id.crossButton)

        // Set up the RecyclerView with a horizontal layout
        val recyclerView = view.findViewById<RecyclerView>(R.id.horizontalRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Dispatch is an exact, case-sensitive string compare on menuItem.text, so these labels
        // must match those in getItems character for character. A label that matches no branch
        // does nothing and leaves the sheet open.
        recyclerView.adapter = HorizontalAdapter(getItems()) { menuItem ->
            if (menuItem.text == "Contacts") {
                // Navigate to ImportContactsFragment
                findNavController().navigate(R.id.importContactsFragment)
                // Each branch navigates first and then calls dismiss, so the sheet does not stay
                // over the new screen.
                dismiss()
            }else if (menuItem.text == "Staffs"){
                // Navigate to ImportStaffFragment
                findNavController().navigate(R.id.importStaffFragment)
                dismiss()
            }else if (menuItem.text == "Hair"){
                // The label itself becomes the navigation argument, so the generic link screen
                // receives, for example, "Event" and must work out its content from that string.
                val action = MenuBottomSheetDirections.actionMenuBottomSheetToGenericLinkOpeningFragment(menuItem.text)
                findNavController().navigate(action)
                dismiss()
            }
            else if (menuItem.text == "Event"){
                val action = MenuBottomSheetDirections.actionMenuBottomSheetToGenericLinkOpeningFragment(menuItem.text)
                findNavController().navigate(action)
                dismiss()
            }
            else if (menuItem.text == "More"){
                val action = MenuBottomSheetDirections.actionMenuBottomSheetToGenericLinkOpeningFragment(menuItem.text)
                findNavController().navigate(action)
                dismiss()
            }
        }

        // Close the bottom sheet when the cross button is clicked
        crossButton.setOnClickListener {
            // Closes by popping this destination off the navigation back stack rather than calling
            // dismiss.
            findNavController().popBackStack()
        }
    }

    /**
     * List order sets the left-to-right order of the row, and each text value is the key the click
     * handler matches.
     */
    private fun getItems(): List<BottomMenuItem> {
        return listOf(
            BottomMenuItem("Contacts", R.drawable.contacts),
            BottomMenuItem("Staffs", R.drawable.staff),
            BottomMenuItem("Event", R.drawable.events),
            BottomMenuItem("More", R.drawable.more)
        )
    }

}
