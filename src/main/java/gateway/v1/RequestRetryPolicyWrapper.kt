/*
 * Wraps a RequestRetryPolicy protobuf builder with setters for retry count, delay, backoff
 * multiplier and the enabled flag. Each setter writes straight into the builder handed to _create,
 * so build may follow any subset of them, and fields left unset keep whatever the builder already
 * held.
 */
package gateway.v1

class RequestRetryPolicyWrapper private constructor(
    private val builder: NativeConfigurationOuterClass.RequestRetryPolicy.Builder
) {

    fun build(): NativeConfigurationOuterClass.RequestRetryPolicy = builder.build()

    fun setMaxRetries(value: Int) {
        builder.setMaxRetries(value)
    }

    fun setBackoffMultiplier(value: Float) {
        builder.setBackoffMultiplier(value)
    }

    fun setRetryDelay(value: Int) {
        builder.setRetryDelay(value)
    }

    fun setRetryEnabled(value: Boolean) {
        builder.setRetryEnabled(value)
    }

    companion object Dsl {
        fun _create(builder: NativeConfigurationOuterClass.RequestRetryPolicy.Builder): RequestRetryPolicyWrapper = RequestRetryPolicyWrapper(builder)
    }
}
