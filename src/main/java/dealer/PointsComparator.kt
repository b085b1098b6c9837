/*
 * Orders hand selections by luckyFactor, highest first by default; reverse = true puts the lowest
 * first.
 */
package dealer

class PointsComparator(
    private val reverse: Boolean = false
) : Comparator<CardHandDistributionInfo> {
    override fun compare(a: CardHandDistributionInfo, b: CardHandDistributionInfo): Int {
        return if (reverse)
            comparePoints(b, a)
        else
            comparePoints(a, b)
    }

    private fun comparePoints(a: CardHandDistributionInfo, b: CardHandDistributionInfo): Int {
        val aPoints = a.luckyFactor
        val bPoints = b.luckyFactor

        return when {
            // Returning 1 when a has the smaller factor places larger factors earlier.
            aPoints < bPoints -> 1
            aPoints > bPoints -> -1
            else -> 0
        }
    }
}
