// Stand-in for messages the Unity Ads SDK generates from its gateway/v1 protobuf schema (the SDK is served only as an
// AAR): plain values with builders, only the members gateway/v1/RequestPolicyWrapper and RequestRetryPolicyWrapper
// call.
package gateway.v1

object NativeConfigurationOuterClass {
    class RequestPolicy(val retryPolicy: RequestRetryPolicy?, val timeoutPolicy: RequestTimeoutPolicy?) {
        class Builder {
            private var retryPolicy: RequestRetryPolicy? = null
            private var timeoutPolicy: RequestTimeoutPolicy? = null

            fun setRetryPolicy(value: RequestRetryPolicy) = apply { retryPolicy = value }
            fun setTimeoutPolicy(value: RequestTimeoutPolicy) = apply { timeoutPolicy = value }
            fun build() = RequestPolicy(retryPolicy, timeoutPolicy)
        }
    }

    class RequestRetryPolicy(val maxRetries: Int, val backoffMultiplier: Float, val retryDelay: Int, val retryEnabled: Boolean) {
        class Builder {
            private var maxRetries = 0
            private var backoffMultiplier = 0f
            private var retryDelay = 0
            private var retryEnabled = false

            fun setMaxRetries(value: Int) = apply { maxRetries = value }
            fun setBackoffMultiplier(value: Float) = apply { backoffMultiplier = value }
            fun setRetryDelay(value: Int) = apply { retryDelay = value }
            fun setRetryEnabled(value: Boolean) = apply { retryEnabled = value }
            fun build() = RequestRetryPolicy(maxRetries, backoffMultiplier, retryDelay, retryEnabled)
        }
    }

    /** Only passed on; its callers read no member. */
    class RequestTimeoutPolicy
}
