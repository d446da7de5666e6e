/*
 * Body of both save calls: the signed-in ids and the contacts to store.
 */
package com.teldedor.afrothentiktv.model

data class SaveContactsRequest(
    val entity_id: String,
    val user_id: String,
    val contacts: List<Contact>
)
