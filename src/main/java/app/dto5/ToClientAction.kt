package app.dto5

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.Serializable

@Serializable
sealed class ToClientAction {
    /**
     * SealedClassSerializer is internal library API, hence the opt-in.
     */
    @OptIn(InternalSerializationApi::class)
    companion object {
        // Polymorphic serializer over all known client actions, built once on first use
        private val lazySerializer = kotlin.lazy(LazyThreadSafetyMode.PUBLICATION) {
            // Class and serializer arrays pair up by position: index i of one must match index i
            // of the other, so add or remove a subtype in both at once. A subtype listed in
            // neither is rejected when encoded through this serializer. Each subtype's own
            // descriptor name tags it in the output.
            SealedClassSerializer(
                "games.jass.logic.data.models.serializable.actions.ToClientActionDto",
                ToClientAction::class,
                arrayOf(
                    ContinueGameToClientActionDto::class,
                    CombinationChoiceToClientActionDto::class,
                    CombinationChoiceFromClientActionDto::class,
                    ErrorToClientActionDto::class,
                    FinishGameToClientActionDto::class,
                    FinishingGameToClientActionDto::class,
                    MessageToClientActionDto::class,
                    PickUpBribeToClientActionDto::class,
                    PlayerConnectionChangedToClientActionDto::class,
                    PlayerReadyToClientActionDto::class,
                    PutCardToClientActionDto::class,
                    RestartGameToClientActionDto::class,
                    SceneActToClientActionDto::class,
                    SceneToClientActionDto::class,
                    StartGameToClientActionDto::class,
                    StartNewGameToClientActionDto::class,
                    SuitChoiceToClientActionDto::class,
                    TeamsDataToClientAction::class,
                    TrumpToClientAction::class,
                    WinnerCombinationsToClientActionDto::class
                ),
                arrayOf(
                    ContinueGameToClientActionDto.Serializer,
                    CombinationChoiceToClientActionDto.Serializer,
                    CombinationChoiceFromClientActionDto.Serializer,
                    ErrorToClientActionDto.Serializer,
                    FinishGameToClientActionDto.Serializer,
                    FinishingGameToClientActionDto.Serializer,
                    MessageToClientActionDto.Serializer,
                    PickUpBribeToClientActionDto.Serializer,
                    PlayerConnectionChangedToClientActionDto.Serializer,
                    PlayerReadyToClientActionDto.Serializer,
                    PutCardToClientActionDto.Serializer,
                    RestartGameToClientActionDto.Serializer,
                    SceneActToClientActionDto.Serializer,
                    SceneToClientActionDto.Serializer,
                    StartGameToClientActionDto.Serializer,
                    StartNewGameToClientActionDto.Serializer,
                    SuitChoiceToClientActionDto.Serializer,
                    TeamsDataToClientAction.Serializer,
                    TrumpToClientAction.Serializer,
                    WinnerCombinationsToClientActionDto.Serializer,
                )
            )
        }

        /**
         * Every call after the first returns the same instance. In PUBLICATION mode, concurrent
         * first calls may each build one, but only the first stored value is ever returned.
         */
        fun serializer(): KSerializer<ToClientAction> = lazySerializer.value
    }
}
