package viewmodel

/**
 * Kind of a badge on a points cell; [order] sorts a cell's badges (see [Badge.compareTo]) in the
 * order they are listed here. The host receives the constant names.
 */
enum class BadgeType(val order: Int) {
    BYTE(0),
    N_BYTE(1),
    HANGING_BYTE(2),
    REJECTED_COMBINATIONS(3),
    WINNER(4),
}

/**
 * The name the view model mappers give BadgeType.
 */
typealias Badge2 = BadgeType
