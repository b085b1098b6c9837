// Stand-in for the Facebook Android SDK's app event (obfuscated d_2; the SDK is served only as an AAR): only its name,
// which f() gives.
package com.facebook.appevents

class d_2(private val name: String) {
    fun f(): String = name
}
