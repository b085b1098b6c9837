/*
 * Groups an optional signature, an id, an index list and a DealerStrategy provider.
 */
package app.random2

import dealer.DealerStrategy

data class RandomData(
    val signature: String?,
    val id: String,
    val indexes: List<Int>,
    val provider: DealerStrategy,
)
