package app.dto5

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder

/**
 * Server action sent to the client (the host's `mechanicActions`). The plug-in builds its sealed
 * serializer over every subclass; each subtype's serial name tags it in the output.
 */
@Serializable
@SerialName("games.jass.logic.data.models.serializable.actions.ToClientActionDto")
sealed class ToClientAction {
    /** Id of the action, if the server gave one. */
    abstract val aid: String?

    /**
     * SealedClassSerializer is internal library API, hence the opt-in.
     */
    @OptIn(InternalSerializationApi::class)
    companion object {
        /**
         * Every call after the first returns the same instance. In PUBLICATION mode, concurrent
         * first calls may each build one, but only the first stored value is ever returned.
         */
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
         * Writes the base class's own elements before a subclass writes its elements. The base
         * holds none (aid is each subclass's element), so nothing is written.
         */
        internal fun writeBase(self: ToClientAction, output: CompositeEncoder, serialDesc: SerialDescriptor) = Unit
    }
}

/*
 * The serializers of the plug-in serialized subtypes, under the name the list above gives them.
 */
private val CombinationChoiceToClientActionDto.Companion.Serializer: KSerializer<CombinationChoiceToClientActionDto> get() = CombinationChoiceToClientActionDto.serializer()
private val FinishGameToClientActionDto.Companion.Serializer: KSerializer<FinishGameToClientActionDto> get() = FinishGameToClientActionDto.serializer()
private val FinishingGameToClientActionDto.Companion.Serializer: KSerializer<FinishingGameToClientActionDto> get() = FinishingGameToClientActionDto.serializer()
private val MessageToClientActionDto.Companion.Serializer: KSerializer<MessageToClientActionDto> get() = MessageToClientActionDto.serializer()
private val PickUpBribeToClientActionDto.Companion.Serializer: KSerializer<PickUpBribeToClientActionDto> get() = PickUpBribeToClientActionDto.serializer()
private val PlayerConnectionChangedToClientActionDto.Companion.Serializer: KSerializer<PlayerConnectionChangedToClientActionDto> get() = PlayerConnectionChangedToClientActionDto.serializer()
private val PlayerReadyToClientActionDto.Companion.Serializer: KSerializer<PlayerReadyToClientActionDto> get() = PlayerReadyToClientActionDto.serializer()
private val PutCardToClientActionDto.Companion.Serializer: KSerializer<PutCardToClientActionDto> get() = PutCardToClientActionDto.serializer()
private val RestartGameToClientActionDto.Companion.Serializer: KSerializer<RestartGameToClientActionDto> get() = RestartGameToClientActionDto.serializer()
private val SceneActToClientActionDto.Companion.Serializer: KSerializer<SceneActToClientActionDto> get() = SceneActToClientActionDto.serializer()
private val SceneToClientActionDto.Companion.Serializer: KSerializer<SceneToClientActionDto> get() = SceneToClientActionDto.serializer()
private val StartGameToClientActionDto.Companion.Serializer: KSerializer<StartGameToClientActionDto> get() = StartGameToClientActionDto.serializer()
private val StartNewGameToClientActionDto.Companion.Serializer: KSerializer<StartNewGameToClientActionDto> get() = StartNewGameToClientActionDto.serializer()
private val SuitChoiceToClientActionDto.Companion.Serializer: KSerializer<SuitChoiceToClientActionDto> get() = SuitChoiceToClientActionDto.serializer()
