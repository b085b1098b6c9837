package app.model

/** Where a declared combination stands: from found (NOT_VERIFIED) to ACCEPTED or set aside. */
enum class CombinationState {
    NOT_VERIFIED,
    VERIFYING,
    ACCEPTED,
    NOT_ACCEPTED,
    REJECTED,
    CANCELED,
}
