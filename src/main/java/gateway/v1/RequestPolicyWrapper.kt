/*
 * Wraps a RequestPolicy protobuf builder so callers can set its retry and timeout sub-messages and
 * then build it. The private constructor makes _create the only entry point, and each setter
 * writes into the builder passed there.
 */
package gateway.v1

class RequestPolicyWrapper private constructor(
    private val builder: NativeConfigurationOuterClass.RequestPolicy.Builder
) {

    fun build(): NativeConfigurationOuterClass.RequestPolicy = builder.build()

    fun setRetryPolicy(value: NativeConfigurationOuterClass.RequestRetryPolicy) {
        builder.setRetryPolicy(value)
    }

    fun setTimeoutPolicy(value: NativeConfigurationOuterClass.RequestTimeoutPolicy) {
        builder.setTimeoutPolicy(value)
    }

    companion object Dsl {
        fun _create(builder: NativeConfigurationOuterClass.RequestPolicy.Builder): RequestPolicyWrapper = RequestPolicyWrapper(builder)
    }
}
