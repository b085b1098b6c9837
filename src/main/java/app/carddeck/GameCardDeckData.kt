package app.carddeck

// 单轮卡牌池
data class GameCardDeckData(
    val cardDeckIndex: Int,
    val cards: List<Int>
)
