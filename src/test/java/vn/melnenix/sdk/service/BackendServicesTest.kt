/*
 * Calls each AccountsService and DashboardService endpoint against the local backend from
 * TestHost.startBackend. It checks status codes, bodies and the headers each request carried. The
 * client id and token are saved in SessionManager before the services are obtained. The last part
 * swaps in an unknown token to observe the 401 path. The call helper turns each callback-style
 * request into a blocking result, so requests run one after another.
 */
package vn.melnenix.sdk.service

import android.net.Uri
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.IOException
import java.net.URL
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import vn.melnenix.sdk.SessionManager
import vn.melnenix.sdk.TestHost

@RunWith(RobolectricTestRunner::class)
class BackendServicesTest {
    /** Status and body the callback was handed. */
    private fun call(start: (Callback) -> Unit): Pair<Int, JsonObject> {
        val answer = CompletableFuture<Pair<Int, JsonObject>>()
        start(object : Callback {
            override fun onFailure(call: Call, e: IOException) { answer.completeExceptionally(e) }
            override fun onResponse(call: Call, response: Response) {
                // use closes the response. The body must parse as a JSON object, and body!! throws
                // if there is no body.
                response.use { answer.complete(it.code to JsonParser.parseString(it.body!!.string()).asJsonObject) }
            }
        })
        return answer.get(10, TimeUnit.SECONDS)
    }

    @Test
    fun everyCallCarriesTheSessionAndIsRetriedOnceOn401() {
        val app = RuntimeEnvironment.getApplication()
        val backend = TestHost.startBackend()
        SessionManager.saveClientId(app, "client-1")
        SessionManager.saveToken(app, "token-an")
        val accounts = AccountsService.getInstance(app)
        val dashboard = DashboardService.getInstance(app)
        val image = TestHost.pngFile()
        // Builds a one-property body such as {"Type":1}.
        val json = { key: String, value: Int -> JsonObject().apply { addProperty(key, value) } }

        val user = call { accounts.getUserInfo(it) }
        val news = call { dashboard.getAllNews(it) }
        val game = call { dashboard.getGameByClient(it) }
        val ticket = call { dashboard.sendReport(json("Type", 1), it) }
        val upload = call { dashboard.uploadImage(Uri.fromFile(image), it) }
        val items = call { dashboard.getServiceItem(it) }
        val order = call { dashboard.createOrder(json("ServiceItemId", 101), it) }
        val check = call { dashboard.updatePaymentOrder(json("OrderCode", 0), it) }

        // updatePaymentOrder with OrderCode 0 is the only call expected to get a non-200 status,
        // namely 402.
        assertEquals(listOf(200, 200, 200, 200, 200, 200, 200, 402),
            listOf(user, news, game, ticket, upload, items, order, check).map { it.first })
        assertEquals("an.nguyen", user.second["Username"].asString)
        assertEquals(listOf(11, 12), news.second["Data"].asJsonArray.map { it.asJsonObject["Id"].asInt })
        assertEquals("client-1", game.second["Data"].asJsonObject["ClientId"].asString)
        // The stored ticket carries the saved client id, even though the body sent held only Type.
        assertEquals("client-1", backend.tickets.single()["ClientId"].asString)
        // The upload answer is a URL on the backend. Fetching it must return exactly the bytes
        // that were sent.
        assertTrue(URL(upload.second["Data"].asString).readBytes().contentEquals(image.readBytes()))
        assertEquals(3, items.second["Data"].asJsonArray.size())
        assertTrue(order.second["Data"].asJsonObject["UserPaymentCode"].asString.isNotEmpty())
        // Fetching the uploaded file also lands in received under /uploads/, so it is left out.
        // The eight calls that remain are one for each service call above.
        val sdkCalls = backend.received.filter { !it.target.startsWith("/uploads/") }
        assertEquals(8, sdkCalls.size)
        // Each of the eight requests carries the clientid header and a Bearer authorization built
        // from the saved token.
        assertTrue(sdkCalls.all { it.headers["clientid"] == "client-1" && it.headers["authorization"] == "Bearer token-an" })

        SessionManager.saveToken(app, "token-unknown")
        // The backend answers token-unknown with 401. The request is sent once more and the second
        // 401 is passed on, so exactly two requests carry that token.
        assertEquals(401, call { accounts.getUserInfo(it) }.first)
        assertEquals(2, backend.received.count { it.headers["authorization"] == "Bearer token-unknown" })
    }
}
