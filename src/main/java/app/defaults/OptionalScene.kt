/*
 * Companion whose getEmpty always returns null rather than an OptionalScene instance.
 */
package app.defaults

interface OptionalScene {

    companion object Default {
        fun getEmpty(): OptionalScene? = null
    }
}
