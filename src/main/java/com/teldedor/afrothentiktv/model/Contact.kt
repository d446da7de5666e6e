/*
 * A contact as sent to the API; date is an empty string unless set.
 */
package com.teldedor.afrothentiktv.model

data class Contact(
    val name: String,
    val phone: String,
    val date: String = ""
)
