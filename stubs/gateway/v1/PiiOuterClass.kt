// Stand-in for the Pii message the Unity Ads SDK generates from its gateway/v1 protobuf schema (the SDK is served only
// as an AAR): a plain value with a builder, only the members gateway/v1/PiiWrapper calls.
package gateway.v1

import com.google.protobuf.ByteString

object PiiOuterClass {
    class Pii(val pii: ByteString, val piiExtra: ByteString) {
        class Builder {
            private var pii = ByteString.EMPTY
            private var piiExtra = ByteString.EMPTY

            fun setPii(value: ByteString) = apply { pii = value }
            fun setPiiExtra(value: ByteString) = apply { piiExtra = value }
            fun build() = Pii(pii, piiExtra)
        }
    }
}
