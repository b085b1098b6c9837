/*
 * Checks that parseGameUrl returns the text before '?' and the gameId query value, or null when
 * gameId is absent.
 */
package app.logging

import org.junit.Assert.assertEquals
import org.junit.Test

class UrlUtilsTest {
    @Test
    fun parseGameUrlSplitsNameAndGameId() {
        assertEquals("onCardPut" to "7", "onCardPut?gameId=7&x=1".parseGameUrl())
        assertEquals("subscribe" to null, "subscribe".parseGameUrl())
        assertEquals("play" to null, "play?other=1".parseGameUrl())
    }
}
