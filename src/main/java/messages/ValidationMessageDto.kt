/*
 * Message with no sender info that reports a validation result code, tagged "VALIDATION" when
 * serialized.
 */
package messages

import app.validation.ValidationCode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("VALIDATION")
data class ValidationMessageDto(
    val id: String,
    val createdAt: String,
    val validationCode: ValidationCode
) : MessageDto()
