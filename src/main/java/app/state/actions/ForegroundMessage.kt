package app.state.actions

/**
 * The host app went to the foreground or the background.
 */
data class ForegroundMessage(val isForeground: Boolean) : ClientAction() {
    val foreground: Boolean
        get() = isForeground
}
