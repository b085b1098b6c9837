/*
 * Pairs a version and game id with an optional saved client state and a sendResponse flag.
 */
package viewmodel

data class PersistentTableState(
    val version: String,
    val gameId: String,
    val state: ClientAppSavedState?,
    val sendResponse: Boolean
)
