/*
 * Stand-in for the vendor's accounts server (AccountsService) and its dashboard and payment server
 * (DashboardService), which cannot be had here. It listens on 127.0.0.1 and serves the paths the
 * SDK calls from a JSON data file (stubs/backend/data.json by default), in the shapes the SDK's own
 * classes read. It cannot ask Google Play about a purchase, so a purchase check answers unpaid
 * unless the data file lists its token under "PaidTokens"; no data file outside the tests does.
 * The SDK reaches it through the system properties gtv.accounts.url and gtv.dashboard.url. Run
 * alone: BackendStandInKt PORT DATA_FILE (port 0 takes any free port). See README.md.
 */
package backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.MultipartReader
import okio.buffer
import okio.source

/**
 * Answers requests from a JSON data file loaded once at construction, and keeps the tickets,
 * uploads and orders it creates in memory only, so they are gone when the process ends. The server
 * listens only after start(). Every request first has its headers lowercased and its query
 * decoded, and is then routed by method and path. A RuntimeException becomes a 400 answer, and the
 * request is added to received after its answer is written. One counter numbers tickets, uploads
 * and payment codes alike. A result check finds an order only if a recharge call on this same
 * instance created it, and an uploaded image is served back under /uploads/ plus its id.
 */
class BackendStandIn(dataFile: File, port: Int = 0) {
    /** One request answered: method, path with its query, and headers. */
    data class Received(val method: String, val target: String, val headers: Map<String, String>)

    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val ids = AtomicInteger()
    private val uploads = ConcurrentHashMap<String, Pair<String, ByteArray>>()
    private val orders = ConcurrentHashMap<String, JsonObject>()

    val received = CopyOnWriteArrayList<Received>()
    /** The support tickets sent, each with its ClientId and Id. */
    val tickets = CopyOnWriteArrayList<JsonObject>()
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): BackendStandIn {
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private class Answer(val status: Int, val body: ByteArray, val type: String = "application/json; charset=utf-8")

    private fun json(status: Int, body: JsonElement) = Answer(status, body.toString().toByteArray())

    private fun message(status: Int, message: String, data: JsonElement? = null) =
        json(status, JsonObject().apply { addProperty("Message", message); data?.let { add("Data", it) } })

    private fun handle(exchange: HttpExchange) {
        val headers = exchange.requestHeaders.entries.associate { (key, values) -> key.lowercase() to values.first() }
        val query = exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }.associate {
            val (key, value) = it.split("=", limit = 2)
            key to URLDecoder.decode(value, "UTF-8")
        }
        val answer = try {
            route(exchange, query, headers)
        } catch (e: RuntimeException) {
            message(400, "Bad request: ${e.message}")
        }
        exchange.responseHeaders.add("Content-Type", answer.type)
        exchange.sendResponseHeaders(answer.status, answer.body.size.toLong())
        exchange.responseBody.write(answer.body)
        received.add(Received(exchange.requestMethod, exchange.requestURI.toString(), headers))
    }

    private fun route(exchange: HttpExchange, query: Map<String, String>, headers: Map<String, String>): Answer {
        val user = users().firstOrNull { headers["authorization"] == "Bearer " + it.get("Token").asString }
        val path = exchange.requestURI.path
        return when ("${exchange.requestMethod} $path") {
            "GET /auth-connect/api/v2.0/oauth2/auth/userinfo" ->
                user?.let { json(200, it.get("Account")) } ?: message(401, "Unauthorized")

            "GET /game/online/api/v2.0/client/all-news" -> {
                val client = client(query["client_id"]) ?: return message(404, "Unknown client")
                // A flag of 1 keeps the items with that flag set; 0 sets no condition.
                val flags = mapOf("isNews" to "IsNews", "isEvent" to "IsEvent", "isTutorial" to "IsTutorial")
                    .filter { (param, _) -> query[param] == "1" }.values
                val items = client.getAsJsonArray("News").map { it.asJsonObject }
                    .filter { item -> flags.all { item.get(it).asInt == 1 } }
                val size = query["pageSize"]?.toInt() ?: items.size.coerceAtLeast(1)
                val index = query["pageIndex"]?.toInt() ?: 1
                message(200, "OK", items.drop((index - 1) * size).take(size).toJsonArray())
            }

            "GET /game/online/api/v2.0/game-by-client" ->
                client(query["client_id"])?.let { message(200, "OK", it.get("Game")) } ?: message(404, "Unknown client")

            "POST /game/online/api/v2.0/support/tickets" -> {
                val body = JsonParser.parseString(exchange.requestBody.readBytes().decodeToString())
                if (!body.isJsonObject) return message(400, "A ticket is a JSON object")
                val ticket = body.asJsonObject.deepCopy().apply {
                    addProperty("Id", ids.incrementAndGet())
                    addProperty("ClientId", query["client_id"])
                }
                tickets.add(ticket)
                message(200, "OK", ticket)
            }

            "POST /game/online/api/v2.0/support/upload/image" -> {
                val boundary = headers["content-type"]?.substringAfter("boundary=", "")
                if (boundary.isNullOrEmpty()) return message(400, "Not multipart")
                MultipartReader(exchange.requestBody.source().buffer(), boundary).use { reader ->
                    val image = generateSequence { reader.nextPart() }
                        .firstOrNull { it.headers["Content-Disposition"]?.contains("name=\"image\"") == true }
                        ?: return message(400, "No image part")
                    val id = ids.incrementAndGet().toString()
                    uploads[id] = (image.headers["Content-Type"] ?: "application/octet-stream") to image.body.readByteArray()
                    message(200, "OK", Gson().toJsonTree("$baseUrl/uploads/$id"))
                }
            }

            "GET /payment-v2/api/v2.0/third-party/service-item" ->
                client(headers["clientid"])?.let { message(200, "OK", it.get("ServiceItems")) }
                    ?: message(404, "Unknown client")

            "POST /payment-v2/api/v2.0/third-party/iap/recharge" -> {
                if (user == null) return message(401, "Unauthorized")
                val request = JsonParser.parseString(exchange.requestBody.readBytes().decodeToString()).asJsonObject
                val item = client(headers["clientid"])?.getAsJsonArray("ServiceItems")?.map { it.asJsonObject }
                    ?.firstOrNull { it.get("Id").asInt == request.get("ServiceItemId")?.asInt }
                    ?: return message(400, "Unknown service item")
                val order = JsonObject().apply {
                    addProperty("Status", 0)
                    addProperty("Amount", item.get("ItemPrice").asInt)
                    addProperty("UserPaymentCode", "GTV%06d".format(ids.incrementAndGet()))
                    addProperty("Note", item.get("Name").asString)
                }
                orders[order.get("UserPaymentCode").asString] = order.deepCopy().apply {
                    add("ProductIdApp", item.get("ProductIdApp"))
                }
                message(200, "OK", order)
            }

            "POST /payment-v2/api/v2.0/third-party/iap/result" -> {
                val check = JsonParser.parseString(exchange.requestBody.readBytes().decodeToString()).asJsonObject
                val order = check.get("OrderCode")?.takeUnless { it.isJsonNull }?.let { orders[it.asString] }
                val paid = data.getAsJsonArray("PaidTokens")?.any { it == check.get("Token") } == true
                if (order == null || order.get("ProductIdApp") != check.get("ProductId") || !paid) {
                    message(402, "Unpaid")
                } else {
                    message(200, "OK", order.deepCopy().apply { remove("ProductIdApp"); addProperty("Status", 1) })
                }
            }

            else -> uploads[path.removePrefix("/uploads/")]?.takeIf { exchange.requestMethod == "GET" }
                ?.let { (type, bytes) -> Answer(200, bytes, type) } ?: message(404, "Not found")
        }
    }

    private fun users() = data.getAsJsonArray("Users").map { it.asJsonObject }

    private fun client(id: String?): JsonObject? = id?.let { data.getAsJsonObject("Clients").getAsJsonObject(it) }

    private fun List<JsonObject>.toJsonArray() = JsonArray().also { array -> forEach { array.add(it) } }
}

fun main(args: Array<String>) {
    val standIn = BackendStandIn(File(args.getOrElse(1) { "stubs/backend/data.json" }), args.getOrElse(0) { "0" }.toInt())
    println("Backend stand-in on ${standIn.start().baseUrl}")
}
