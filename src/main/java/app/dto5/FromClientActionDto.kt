package app.dto5

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

/**
 * The fixed serial name keeps the wire format independent of this package.
 */
@Serializable
@SerialName("games.jass.logic.data.models.serializable.actions.FromClientActionDto")
sealed class FromClientActionDto {
    abstract val playerId: String
    abstract val fromBot: Boolean?

    companion object {
        /**
         * Writes the base class's own elements before a subclass writes its elements. playerId
         * and fromBot are each subclass's elements, so nothing is written.
         */
        internal fun writeSelf(self: FromClientActionDto, output: CompositeEncoder, serialDesc: SerialDescriptor) = Unit
    }
}
