/*
 * Client message tagged "suit" that reports a suit choice; fromBot and tag may be null, and suit
 * decodes as null when absent.
 */
package app.dto5

import app.card.rank.Suit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("suit")
data class SuitChoiceFromClientActionDto(
    override val playerId: String,
    override val fromBot: Boolean?,
    val tag: String?,
    val suit: Suit? = null
) : FromClientActionDto()
