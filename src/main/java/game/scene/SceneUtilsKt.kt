/*
 * Extension properties that classify scene and act id strings by exact, case-sensitive match
 * against fixed names; the final scene is the points-calculation scene.
 */
package game.scene

val String.isWaitingScene get() = this == "WAITING"

val String.isTradeScene get() = this == "TRADE"

val String.isEarnPointScene get() = this == "EARN_POINTS"

val String.isCalcPointScene get() = this == "CALC_POINTS"

val String.isFinalScene get() = isCalcPointScene

val String.isSceneWithCards get() = isTradeScene || isEarnPointScene

val String.isPlayerTurnAct get() = this == "PLAYER_TURN"

val String.isChoosePartnerScene get() = this == "CHOOSE_PARTNER"
