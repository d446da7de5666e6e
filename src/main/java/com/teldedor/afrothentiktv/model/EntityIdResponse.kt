package com.teldedor.afrothentiktv.model

/**
 * Answer of the sign-in and entity calls; result is empty when the credentials are refused.
 */
data class EntityIdResponse(
    val result: EntityResult?
)

/**
 * Either id may be absent; sign-in needs both non-empty.
 */
data class EntityResult(
    val entity_id: String?,
    val user_id: String?
)
