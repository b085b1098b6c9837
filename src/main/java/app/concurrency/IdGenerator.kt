/*
 * A contract for a source of string identifiers, one for each generate() call.
 */
package app.concurrency

interface IdGenerator {
    fun generate(): String
}
