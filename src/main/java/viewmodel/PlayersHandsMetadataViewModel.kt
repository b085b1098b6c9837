/*
 * Wraps a list of per-player hand metadata view models.
 */
package viewmodel

data class PlayersHandsMetadataViewModel(
    val hands: List<PlayerHandMetadataViewModel>
)
