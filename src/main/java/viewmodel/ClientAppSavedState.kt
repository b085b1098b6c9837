package viewmodel

import app.client.jass.JassTable
import app.client.state.ClientState

/**
 * Состояние клиента, которое можно сохранить между активити.
 */
data class ClientAppSavedState(
    val table: JassTable,
    val clientState: ClientState
)
