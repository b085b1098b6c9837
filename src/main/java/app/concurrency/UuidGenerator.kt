/*
 * Produces ids as random version-4 UUIDs in standard hyphenated text form.
 */
package app.concurrency

import java.util.UUID

object UuidGenerator : IdGenerator {
    override fun generate(): String = UUID.randomUUID().toString()
}
