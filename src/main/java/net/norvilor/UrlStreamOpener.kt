/*
 * Singleton that opens a stream for a URL string through java.net.URL; a malformed URL or a failed
 * connection surfaces as IOException to the caller.
 */
package net.norvilor

import com.ironsource.m2_2
import java.io.IOException
import java.io.InputStream
import java.net.URL

object UrlStreamOpener : m2_2 {
    @Throws(IOException::class)
    override fun a(url: String): InputStream {
        return URL(url).openStream()
    }
}
