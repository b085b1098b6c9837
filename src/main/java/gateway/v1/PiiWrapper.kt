/*
 * Wraps a Pii protobuf builder so its two byte fields can be set before the message is built.
 * Instances come only from _create, which keeps and mutates the builder it is given.
 */
package gateway.v1

import com.google.protobuf.ByteString

class PiiWrapper private constructor(
    private val builder: PiiOuterClass.Pii.Builder
) {

    fun build(): PiiOuterClass.Pii = builder.build()

    fun setPii(value: ByteString) {
        builder.setPii(value)
    }

    fun setPiiExtra(value: ByteString) {
        builder.setPiiExtra(value)
    }

    companion object Dsl {
        fun _create(builder: PiiOuterClass.Pii.Builder): PiiWrapper = PiiWrapper(builder)
    }
}
