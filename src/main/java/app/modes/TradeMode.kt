package app.modes

import kotlinx.serialization.Serializable

/** Controls of the trump trade in its first circle (take or pass the shown suit) and second circle (name a suit). */
@Serializable
enum class TradeMode {
    FIRST_CIRCLE_CONTROLS,
    SECOND_CIRCLE_CONTROLS,
}
