package app.bidding

/** Bids a game's rules may allow on top of the trump contract. */
enum class BidType {
    POINTS,
    CAPOT,
    COINCHE,
    SURCOINCHE,
    GENERAL,
}
