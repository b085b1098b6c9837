// Stand-in for an obfuscated internal interface of the ironSource SDK (served only as an AAR), under the name
// net/norvilor/UrlStreamOpener implements: opens a stream on a URL.
package com.ironsource

import java.io.IOException
import java.io.InputStream

interface m2_2 {
    @Throws(IOException::class)
    fun a(url: String): InputStream
}
