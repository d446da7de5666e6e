/*
 * One phone contact in the import list, with a tick that can change.
 */
package com.teldedor.afrothentiktv.data

data class ContactData(
    val contactName: String,
    val contactPhone: String,
    var isSelected: Boolean = false
)
