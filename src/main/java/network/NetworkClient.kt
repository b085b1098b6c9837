package network

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.defaultRequest
import io.ktor.client.plugins.observer.ResponseObserver
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json

/** Builds the HTTP clients of outside services. */
object NetworkClient {

    /**
     * A JSON client whose relative request paths resolve against [NetworkConfig.baseUrl]. Each request is
     * bounded by [NetworkConfig.timeoutMillis], and each answer is reported to [log] as
     * "METHOD url -> status". Unknown JSON keys are ignored, null values are left out of requests and
     * absent keys read as null.
     */
    @OptIn(ExperimentalSerializationApi::class)
    fun create(config: NetworkConfig, log: (String) -> Unit): HttpClient = HttpClient(OkHttp) {
        install(HttpTimeout) {
            requestTimeoutMillis = config.timeoutMillis.toLong()
        }
        install(ContentNegotiation) {
            json(Json {
                ignoreUnknownKeys = true
                explicitNulls = false
            })
        }
        install(ResponseObserver) {
            onResponse { response ->
                log("${response.call.request.method.value} ${response.call.request.url} -> ${response.status}")
            }
        }
        defaultRequest {
            url(config.baseUrl)
            contentType(ContentType.Application.Json)
        }
    }
}
