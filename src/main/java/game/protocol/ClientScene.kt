package game.protocol

/**
 * A scene as one client sees it: its own hand in full, the other hands only as counts. The map
 * forms (PlayersMapClientScene) hold every hand.
 */
interface ClientScene : Scene
