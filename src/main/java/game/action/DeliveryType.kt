package game.action

/**
 * To whom an action is delivered: USER sends it to the players that a payload lists.
 */
enum class DeliveryType {
    USER,
}
