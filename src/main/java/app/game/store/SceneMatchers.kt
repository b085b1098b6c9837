/*
 * Offers an infix, exact and case-sensitive string comparison for scene ids.
 */
package app.game.store

interface SceneMatchers {

    companion object {
        infix fun String.matches(sceneId: String): Boolean = this == sceneId
    }

}
