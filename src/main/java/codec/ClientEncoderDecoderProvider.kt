package codec

import app.dto4.ClientAppSavedStateDto
import app.mapping2.toModelEnvelope
import kotlinx.serialization.json.Json
import viewmodel.ClientAppSavedState

/**
 * Reads the saved game that the host hands back to continue it: the JSON of a ClientAppSavedStateDto,
 * as the persistent events export it.
 */
class ClientEncoderDecoderProvider(private val json: Json) {

    fun decodeClientBridge(savedStateJson: String): ClientAppSavedState =
        json.decodeFromString(ClientAppSavedStateDto.serializer(), savedStateJson).toModelEnvelope()
}
