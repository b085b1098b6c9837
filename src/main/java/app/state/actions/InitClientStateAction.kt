/*
 * Client action delivering a client config, also marked as an UnloggedAction.
 */
package app.state.actions

import app.config2.ClientConfig
import app.veltevio.UnloggedAction

data class InitClientStateAction(
    val clientConfig: ClientConfig
) : ClientAction(), UnloggedAction
