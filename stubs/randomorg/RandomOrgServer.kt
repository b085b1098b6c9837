// Stand-in for the random.org JSON-RPC API (POST /json-rpc/4/invoke), which RandomOrgApiServiceImpl calls for
// the RANDOM_ORG and RANDOM_ORG_SIGNED dealer strategies and which no build or test can reach. It listens on
// 127.0.0.1 only and answers generateIntegerSequences and generateSignedIntegerSequences with values from
// SecureRandom; the signed method signs the "random" object with an RSA key made at start. Start it with
// `main` (it prints its base URL) or in-process with RandomOrgServer().start(); the system property
// randomorg.baseUrl (RandomOrgConfig.BASE_URL_PROPERTY) points the client at it.
package randomorg

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.time.Instant
import java.util.Base64
import java.util.concurrent.atomic.AtomicLong

class RandomOrgServer(private val port: Int = 0) : AutoCloseable {

    private val random = SecureRandom()
    /**
     * The RSA key is made fresh for each instance, so the signatures this server returns verify
     * only against this key's public half, not against random.org's published signing key.
     */
    private val keyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    private val serialNumber = AtomicLong()
    private var server: HttpServer? = null

    /** Base URL of the running server, e.g. http://127.0.0.1:41234. */
    val baseUrl: String
        get() = "http://127.0.0.1:${checkNotNull(server) { "Not started" }.address.port}"

    fun start(): RandomOrgServer {
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        httpServer.createContext(PATH) { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        httpServer.start()
        server = httpServer
        return this
    }

    override fun close() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val answer = if (exchange.requestMethod != "POST") {
            error(JsonNull, -32600, "Only POST is served")
        } else {
            answer(exchange.requestBody.readBytes().decodeToString())
        }
        val bytes = answer.toString().encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun answer(body: String): JsonObject {
        val request = try {
            Json.parseToJsonElement(body).jsonObject
        } catch (e: IllegalArgumentException) {
            return error(JsonNull, -32700, "Parse error: ${e.message}")
        }
        val id = request["id"] ?: JsonNull
        val params = request["params"] as? JsonObject ?: return error(id, -32602, "Invalid params")
        return when (val method = request["method"]?.jsonPrimitive?.content) {
            "generateIntegerSequences" -> sequences(id, method, params, signed = false)
            "generateSignedIntegerSequences" -> sequences(id, method, params, signed = true)
            else -> error(id, -32601, "Method not found: $method")
        }
    }

    private fun sequences(id: JsonElement, method: String, params: JsonObject, signed: Boolean): JsonObject {
        val apiKey = params["apiKey"]?.jsonPrimitive?.content
        val n = params["n"]?.jsonPrimitive?.int
        val lengths = (params["length"] as? JsonArray)?.map { it.jsonPrimitive.int }
        val min = params["min"]?.jsonPrimitive?.int
        val max = params["max"]?.jsonPrimitive?.int
        val replacement = params["replacement"]?.jsonPrimitive?.boolean ?: true
        // Any non-empty apiKey passes here, and no key is ever charged; random.org checks that the
        // key exists and is running, and answers with an error otherwise.
        if (apiKey.isNullOrEmpty() || n == null || lengths == null || min == null || max == null) {
            return error(id, 200, "Parameter missing: apiKey, n, length, min and max are required")
        }
        if (n !in 1..10_000 || lengths.size != n || min > max) {
            return error(id, 202, "Parameter out of range: n=$n, ${lengths.size} lengths, min=$min, max=$max")
        }
        val span = max - min + 1
        if (!replacement && lengths.any { it > span }) {
            return error(id, 301, "A sequence without replacement can't be longer than max - min + 1 = $span")
        }
        val data = lengths.map { length -> sequence(length, min, max, replacement) }
        val randomObject = buildJsonObject {
            if (signed) {
                put("method", method)
                put("hashedApiKey", Base64.getEncoder().encodeToString(sha512(apiKey)))
                put("n", n)
                put("length", JsonArray(lengths.map(::JsonPrimitive)))
                put("min", min)
                put("max", max)
                put("replacement", replacement)
                put("base", 10)
            }
            put("data", JsonArray(data.map { sequence -> JsonArray(sequence.map(::JsonPrimitive)) }))
            if (signed) {
                put("userData", params["userData"] ?: JsonNull)
                put("ticketId", params["ticketId"] ?: JsonNull)
                put("serialNumber", serialNumber.incrementAndGet())
            }
            put("completionTime", Instant.now().toString())
        }
        val result = buildJsonObject {
            put("random", randomObject)
            if (signed) put("signature", sign(randomObject.toString()))
            put("bitsUsed", data.sumOf { it.size } * Integer.SIZE)
            put("requestsLeft", Int.MAX_VALUE)
            put("advisoryDelay", 0)
        }
        return buildJsonObject {
            put("jsonrpc", "2.0")
            put("result", result)
            put("id", id)
        }
    }

    /** [length] values in min..max; without [replacement] they are distinct (a partial Fisher-Yates shuffle). */
    private fun sequence(length: Int, min: Int, max: Int, replacement: Boolean): List<Int> {
        if (replacement) return List(length) { min + random.nextInt(max - min + 1) }
        val values = (min..max).toMutableList()
        for (i in 0 until length) {
            val j = i + random.nextInt(values.size - i)
            values[i] = values[j].also { values[j] = values[i] }
        }
        return values.subList(0, length).toList()
    }

    private fun sign(text: String): String = Signature.getInstance("SHA512withRSA").run {
        initSign(keyPair.private)
        update(text.encodeToByteArray())
        Base64.getEncoder().encodeToString(sign())
    }

    private fun sha512(text: String) = MessageDigest.getInstance("SHA-512").digest(text.encodeToByteArray())

    private fun error(id: JsonElement, code: Int, message: String) = buildJsonObject {
        put("jsonrpc", "2.0")
        put("error", buildJsonObject {
            put("code", code)
            put("message", message)
        })
        put("id", id)
    }

    companion object {
        const val PATH = "/json-rpc/4/invoke"

        /** Serves until the process ends; the first argument is the port (default: any free port). */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = RandomOrgServer(args.firstOrNull()?.toInt() ?: 0).start()
            println("random.org stand-in at ${server.baseUrl}$PATH")
            println("point the engine at it with -Drandomorg.baseUrl=${server.baseUrl}")
        }
    }
}
