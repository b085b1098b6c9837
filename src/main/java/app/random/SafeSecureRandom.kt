/*
 * Fills a byte array from SecureRandom, skipping null or empty arrays.
 */
package app.random

import java.security.SecureRandom

class SafeSecureRandom : SecureRandom() {
    fun fillSafely(bytes: ByteArray?) {
        if (bytes == null || bytes.isEmpty()) {
            return
        }
        super.nextBytes(bytes)
    }
}
