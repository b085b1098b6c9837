package app.dto5

/** Id of a player on the wire. */
typealias PlayerId = String

/** A string id, such as a turn tag. */
typealias StringId = String

/** Id of a client action. */
typealias Aid = String
