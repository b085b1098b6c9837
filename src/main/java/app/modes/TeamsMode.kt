package app.modes

import kotlinx.serialization.Serializable

/** Controls of the partner choice: accept the offered partner. */
@Serializable
enum class TeamsMode {
    ACCEPT_PARTNER,
}
