/*
 * A Message on the round lifecycle that counts as the same message only when the base check passes
 * and the validation codes match.
 */
package app.validation

import app.message.Message
import time.Timestamp

data class ValidationMessage(
    val validationCode: ValidationCode,
    override val id: String,
    override val isShowing: Boolean = true,
    override val createdAt: Timestamp
) : Message {

    override fun isSameAs(other: Message): Boolean =
        super.isSameAs(other) &&
                this.validationCode == (other as ValidationMessage).validationCode

    override val lifecycle: Message.Lifecycle
        get() = Message.Lifecycle.ROUND
}
