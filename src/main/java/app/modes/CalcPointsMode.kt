package app.modes

import kotlinx.serialization.Serializable

/** Controls of the points screen: leave the finished game, or get ready for the next round. */
@Serializable
enum class CalcPointsMode {
    EXIT,
    READY_CONTROLS,
}
