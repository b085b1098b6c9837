package app.dto5

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

@Serializable
@SerialName("games.jass.logic.data.models.serializable.actions.MechanicActionDto")
sealed class MechanicActionDto

/**
 * Writes the base class's own elements before a subclass writes its elements; the base holds none,
 * so nothing is written.
 */
internal fun MechanicActionDto.Companion.writeSelf(
    self: MechanicActionDto,
    output: CompositeEncoder,
    serialDesc: SerialDescriptor
) = Unit
