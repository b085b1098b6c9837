/*
 * Gets card decks as random integer sequences over JSON-RPC 2.0, choosing the signed or unsigned
 * generate method by the signed flag. The reply is first read as a raw JsonObject so that an error
 * member is found before the typed decode. It is then decoded into a typed response, and the
 * compact JSON text of result.random is kept beside the decks, id and signature. Every failure
 * leaves as a CodedException.
 */
package card.random.pool

import app.carddeck.CardDecksRequestUserData
import app.carddeck.CardDeckResult
import app.error2.CodedException
import app.random.models.RandomRequestDto
import app.random.models.RandomResponseDto
import app.random.models.RandomResultDto
import app.random.models.ErrorResponseDto
import app.random.models.RandomParamsDto.RandomIntegerSequencesParamsDto
import app.random.models.toRandomPair
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpResponse
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

class RandomOrgApiServiceImpl(
    private val client: HttpClient,
    private val apiKey: String
) : RandomDeckProvider {

    override suspend fun getRandomCardDecks(
        min: Int,
        max: Int,
        decksCount: Int,
        cardsCount: Int,
        userData: CardDecksRequestUserData,
        signed: Boolean
    ): CardDeckResult {
        try {
            // The path is relative, so the HttpClient must already be set up with the host to
            // call.
            val response = client.post {
                url("/json-rpc/4/invoke")
                // One length entry per deck, each equal to cardsCount; userData goes into params
                // only for signed calls, and its id becomes the JSON-RPC id that the reply echoes.
                setBody(
                    RandomRequestDto(
                        jsonrpc = "2.0",
                        method = if (signed) "generateSignedIntegerSequences" else "generateIntegerSequences",
                        params = RandomIntegerSequencesParamsDto(
                            apiKey = this@RandomOrgApiServiceImpl.apiKey,
                            n = decksCount,
                            length = List(decksCount) { cardsCount },
                            min = min,
                            max = max,
                            false,
                            ticketId = null,
                            userData = if (signed) userData.toRandomPair() else null,
                        ),
                        id = userData.id
                    )
                )
            }
            val bodyAsJson: JsonObject = response.body()
            // Must run before the typed decode, so that an error reply is reported with its own
            // code and message.
            throwIfError(bodyAsJson, response)
            val decoded: RandomResponseDto<RandomResultDto.IntegerSequencesResultDto>  = response.body()
            // getValue throws NoSuchElementException if result or random is missing; the catch
            // below turns that into code 100001.
            val bodyAsString = extractRandomResult(bodyAsJson)
            return CardDeckResult(
                cardDecks = decoded.result.random.data,
                responseText = bodyAsString,
                id = decoded.id,
                signature = decoded.result.signature
            )
        } catch (ex: Throwable) {
            // CodedExceptions, such as those from throwIfError, pass through unchanged; network,
            // serialization and missing-key failures become code 100001, with the original
            // exception kept as the cause.
            if (ex is CodedException) {
                throw ex
            }
            throw CodedException(100001, "[getRandomCardDeck] error, message = ${ex.message}", ex)
        }
    }

    private fun extractRandomResult(bodyAsJson: JsonObject) : String {
        return bodyAsJson.getValue("result")
            .jsonObject.getValue("random").toString()
    }

    private suspend fun throwIfError(bodyAsJson: JsonObject, response: HttpResponse) {
        // The error body is decoded a second time as ErrorResponseDto; its code and message may
        // both be null, and the exception is still thrown.
        if (bodyAsJson.containsKey("error")) {
            val errorDto: ErrorResponseDto = response.body()
            throw CodedException(
                code = errorDto.error?.code,
                message = errorDto.error?.message
            )
        }
    }
}
