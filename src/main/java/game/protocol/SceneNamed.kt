/*
 * Contract for anything that exposes its name as a string.
 */
package game.protocol

interface SceneNamed {
    val name: String
}
