/*
 * Builds the Json instance for game and message DTOs by merging the caller's serializer modules
 * with polymorphic registrations for scene and act hierarchies. Shared helpers register the
 * subtypes common to several bases, so each base gets the same list plus its own extras. Unknown
 * type names for round history items, messages and termination reasons fall back to fixed
 * serializers instead of failing. createJson and configureJson both apply one strict configuration
 * on top of this module.
 */
package serialization.modules

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.modules.PolymorphicModuleBuilder
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import app.dto.game.BaseDto
import app.dto.game.ActBaseDto
import app.dto.game.TradeBaseDto
import app.dto.game.SceneBaseDto
import app.dto.game.ChoosePartnerSceneDataDto
import app.dto.game.CalcPointsSceneDataDto
import app.dto.game.CombinationActDataDto
import app.dto.game.EarnPointsClientSceneDataDto
import app.dto.game.EarnPointsSceneDataDto
import app.dto.game.PlayersTurnActDataDto
import app.dto.game.PlayersTurnClientActDataDto
import app.dto.game.TradeClientSceneDataDto
import app.dto.game.TradeSceneDataDto
import app.dto.game.WaitingActDataDto
import app.dto.game.WaitingAct
import app.dto3.RoundHistoryItemDto
import app.dto3.FallbackItemDto
import messages.MessageDto
import messages.FallbackMessageDto
import app.model.serializable.TerminationGameReason
import app.model.serializable.ProcessingReasonDto

/**
 * Возвращает мета-информацию о сериалайзерах его иерархии
 */
fun buildSerializersModule(
    modules: List<SerializersModule>
): SerializersModule {

    return SerializersModule {

        // Caller modules are included first; registering the same subclass again under the same
        // base with a different serializer fails when the module is built.
        modules.forEach { m ->
            include(m)
        }

        // TradeBaseDto accepts every scene subtype plus the two server-side scene DTOs.
        polymorphic(TradeBaseDto::class) {
            registerSceneSubtypes(this)
            subclass(TradeSceneDataDto::class, TradeSceneDataDto.serializer())
            subclass(EarnPointsSceneDataDto::class, EarnPointsSceneDataDto.serializer())
        }

        polymorphic(SceneBaseDto::class) {
            registerSceneSubtypes(this)
        }

        // Passing this builder to registerActSubtypes compiles only because BaseDto is a supertype
        // of ActBaseDto, given the in-projected parameter.
        polymorphic(BaseDto::class) {
            registerActSubtypes(this)
            subclass(PlayersTurnActDataDto::class, PlayersTurnActDataDto.serializer())
        }

        polymorphic(ActBaseDto::class) {
            registerActSubtypes(this)
            subclass(PlayersTurnClientActDataDto::class, PlayersTurnClientActDataDto.serializer())
        }

        // десериализаторы по умолчанию для неизвестных подтипов
        polymorphicDefaultDeserializer(RoundHistoryItemDto::class) { className ->
            serializerForRoundHistoryItem(className)
        }

        // The className is null when the discriminator is missing; in every case the lambda
        // returns the same fallback whatever the name.
        polymorphicDefaultDeserializer(MessageDto::class) { className ->
            serializerForMessage(className)
        }

        polymorphicDefaultDeserializer(TerminationGameReason::class) { className ->
            serializerForTerminationReason(className)
        }

    }
}

/**
 * The name is ignored; because ignoreUnknownKeys is false, FallbackItemDto must accept every key
 * of the unknown payload, or decoding still fails.
 */
private fun serializerForRoundHistoryItem(s: String?) : DeserializationStrategy<RoundHistoryItemDto> {
    return FallbackItemDto.serializer()
}

private fun serializerForMessage(s: String?) : DeserializationStrategy<MessageDto> {
    return FallbackMessageDto.serializer()
}

/**
 * Any unrecognised termination reason is decoded as ProcessingReasonDto.
 */
private fun serializerForTerminationReason(s: String?) : DeserializationStrategy<TerminationGameReason> {
    return ProcessingReasonDto.serializer()
}

private fun registerActSubtypes(
    b: PolymorphicModuleBuilder<in ActBaseDto>
) {
    b.subclass(CombinationActDataDto::class, CombinationActDataDto.serializer())
    b.subclass(WaitingActDataDto::class, WaitingActDataDto.serializer())
}

/**
 * Also used for TradeBaseDto, a supertype of SceneBaseDto.
 */
private fun registerSceneSubtypes(
    b: PolymorphicModuleBuilder<in SceneBaseDto>
) {
    b.subclass(WaitingAct::class, WaitingAct.serializer())
    b.subclass(ChoosePartnerSceneDataDto::class, ChoosePartnerSceneDataDto.serializer())
    b.subclass(CalcPointsSceneDataDto::class, CalcPointsSceneDataDto.serializer())
    b.subclass(TradeClientSceneDataDto::class, TradeClientSceneDataDto.serializer())
    b.subclass(EarnPointsClientSceneDataDto::class, EarnPointsClientSceneDataDto.serializer())
}

/**
 * A new Json, and so a new serializers module, is built on each call.
 */
fun createJson(
    modules: List<SerializersModule>
) : Json = Json {
    configureJson(modules, this)
}

fun configureJson(
    modules: List<SerializersModule>,
    builder : JsonBuilder
) {
    // Strict parsing that rejects unknown keys, with defaults and nulls always written;
    // coerceInputValues turns a null for a non-null field, or an unknown enum value, into the
    // property's default.
    builder.isLenient = false
    builder.ignoreUnknownKeys = false
    builder.prettyPrint = false
    builder.encodeDefaults = true
    builder.coerceInputValues = true
    builder.explicitNulls = true
    builder.serializersModule = buildSerializersModule(modules)
}
