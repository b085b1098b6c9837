/*
 * Two calls that submit or cancel a choice identified by a string id.
 */
package app.scene

interface ExpectantContract {
    fun submitChoice(id: String)

    fun cancelChoice(id: String)
}
