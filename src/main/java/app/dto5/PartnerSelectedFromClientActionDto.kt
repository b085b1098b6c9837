/*
 * Client action choosing a partner, serialized as "partner"; partnerId is required while tag may
 * be null.
 */
package app.dto5

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("partner")
data class PartnerSelectedFromClientActionDto(
    override val playerId: String,
    override val fromBot: Boolean?,
    val tag: String?,
    val partnerId: String,
): FromClientActionDto()
