package com.teldedor.afrothentiktv.model

/**
 * The API answers how many contacts it saved.
 */
data class SaveContactsResponse(
    val saved: Int
)
