/*
 * Defines the serializable states of the table controls as a sealed hierarchy of four variants.
 * Each variant's SerialName ("calc", "hidden", "teams", "trade") is the discriminator value
 * kotlinx.serialization uses to choose the subclass when decoding. Each variant hand-writes
 * equals, hashCode and toString over all of its constructor properties, so instances compare by
 * value, like data classes.
 */
package app.dto4

import app.card.rank.Suit
import app.modes.CalcPointsMode
import app.modes.TeamsMode
import app.modes.TradeMode
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This is the name of the base polymorphic descriptor. Renaming it or any subclass SerialName
 * changes the encoded form, so previously encoded payloads would no longer decode.
 */
@Serializable
@SerialName("games.jass.logic.client.data.models.serializable.TableControlsViewModelDto")
sealed class TableControlsViewModelDto {

    @Serializable
    @SerialName("calc")
    class CalcPointsControlsViewModelDto(val mode: CalcPointsMode,
                                         val isGameFinished: Boolean? = false,
                                         val isActionsSupported: Boolean? = false,
                                         val enabled: Boolean? = false) : TableControlsViewModelDto() {

        /**
         * A null flag and a false flag count as different here, so two otherwise identical
         * instances are unequal if one holds null and the other false.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CalcPointsControlsViewModelDto) return false

            if (mode != other.mode) return false
            if (isGameFinished != other.isGameFinished) return false
            if (isActionsSupported != other.isActionsSupported) return false
            if (enabled != other.enabled) return false

            return true
        }

        /**
         * Folds the fields with a multiplier of 31 in the same order that equals compares them. A
         * null flag contributes 0, while false contributes false.hashCode(), which is 1237 on the
         * JVM. For example, with mode hash m and all flags false, the result is
         * ((m*31+1237)*31+1237)*31+1237.
         */
        override fun hashCode(): Int {
            var result = mode.hashCode()
            result = 31 * result + (isGameFinished?.hashCode() ?: 0)
            result = 31 * result + (isActionsSupported?.hashCode() ?: 0)
            result = 31 * result + (enabled?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "CalcPointsControlsViewModelDto(mode=$mode, isGameFinished=$isGameFinished, isActionsSupported=$isActionsSupported, enabled=$enabled)"
    }

    @Serializable
    @SerialName("hidden")
    class HiddenControlsViewModelDto(val isActionsSupported: Boolean? = false) : TableControlsViewModelDto() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is HiddenControlsViewModelDto) return false

            if (isActionsSupported != other.isActionsSupported) return false

            return true
        }

        override fun hashCode(): Int {
            // A null flag hashes to 0, which matches equals treating null as its own value.
            return isActionsSupported?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "HiddenControlsViewModelDto(isActionsSupported=$isActionsSupported)"
        }
    }

    @Serializable
    @SerialName("teams")
    class TeamsControlsViewModelDto(val mode: TeamsMode,
                                    val isGameFinished: Boolean? = false,
                                    val isActionsSupported: Boolean? = false,
                                    val enabled: Boolean? = false) : TableControlsViewModelDto() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TeamsControlsViewModelDto) return false

            if (mode != other.mode) return false
            if (isGameFinished != other.isGameFinished) return false
            if (isActionsSupported != other.isActionsSupported) return false
            if (enabled != other.enabled) return false

            return true
        }

        override fun hashCode(): Int {
            var result = mode.hashCode()
            result = 31 * result + (isGameFinished?.hashCode() ?: 0)
            result = 31 * result + (isActionsSupported?.hashCode() ?: 0)
            result = 31 * result + (enabled?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String =
            "TeamsControlsViewModelDto(mode=$mode, isGameFinished=$isGameFinished, isActionsSupported=$isActionsSupported, enabled=$enabled)"
    }

    @Serializable
    @SerialName("trade")
    class TradeControlsViewModelDto(val mode: TradeMode,
                                    val trump: Suit,
                                    val enabled: Boolean? = false) : TableControlsViewModelDto() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TradeControlsViewModelDto) return false

            if (mode != other.mode) return false
            if (trump != other.trump) return false
            if (enabled != other.enabled) return false

            return true
        }

        override fun hashCode(): Int {
            var result = mode.hashCode()
            // Because trump cannot be null, it needs no null fallback, unlike the enabled flag
            // below.
            result = 31 * result + trump.hashCode()
            result = 31 * result + (enabled?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "TradeControlsViewModelDto(mode=$mode, trump=$trump, enabled=$enabled)"
        }
    }
}
