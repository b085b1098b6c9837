package app.dto.game

import kotlinx.serialization.Serializable

// Polymorphic base; the concrete type is resolved by its serial name.
@Serializable
abstract class TradeBaseDto
