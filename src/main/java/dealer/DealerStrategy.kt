package dealer

/** How a deck is made and dealt. */
enum class DealerStrategy {
    FAKE,
    BASED_ON_PREVIOUS,
    REQUEST_HOST_STANDARD,
    STANDARD,
    RANDOM_ORG,
    RANDOM_ORG_SIGNED,
    EQUAL_HAND_BY_POINTS,
    EQUAL_HAND_BY_VALUE;

    /** True for the strategies that even out the hands after dealing; the others deal hands as they fall. */
    fun isEnabled(): Boolean = this == EQUAL_HAND_BY_POINTS || this == EQUAL_HAND_BY_VALUE
}
