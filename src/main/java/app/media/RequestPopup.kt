/*
 * Stores seven untyped values whose meaning depends on the constructor used. The first constructor
 * fills them with an API client, headers, route, host, body and serializers, and only those values
 * match the casts in execute. execute sends an authorized raw POST and turns the response into a
 * result or an exception. The other constructors reuse the same slots for a task scheduler and
 * defaults, for Glide executors and job listeners with an object pool, or for the window layout
 * and inflated view of a popup.
 */
package app.media

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.TextView
import client.ApiClient
import com.dropbox.core.BadResponseException
import com.dropbox.core.DbxWrappedException
import com.dropbox.core.NetworkIOException
import com.fasterxml.jackson.core.JsonProcessingException
import defaults.EventHandler
import defaults.Policy
import com.bumptech.glide.load.engine.executor.GlideExecutor
import factories.PoolFactory
import com.dropbox.core.http.HttpRequestor
import listeners.JobListener
import com.bumptech.glide.util.pool.FactoryPools
import com.dropbox.core.DbxRequestUtil
import com.dropbox.core.v2.DbxRawClientV2
import com.dropbox.core.stone.StoneSerializer
import tasks.TaskScheduler
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList

class RequestPopup {
    var client: Any? = null
    val headers: Any?
    var route: Any? = null

    var apiHost: Any? = null
    var body: Any? = null
    var resultSerializer: Any? = null
    var errorSerializer: Any? = null

    /**
     * Swaps in a fresh bearer Authorization header and posts the body to apiHost and route. A 200
     * response is decoded with resultSerializer, a 409 response is thrown as a wrapped error
     * decoded with errorSerializer, and any other status throws an unexpected-status error.
     */
    fun execute(): Any? {
        val apiClient = client as ApiClient
        DbxRawClientV2.USER_AGENT_ID
        @Suppress("UNCHECKED_CAST")
        val requestHeaders = this.headers as ArrayList<HttpRequestor.Header>

        val authHeader = "Authorization"
        // Matching headers are gathered first and removed afterwards, so the list is not changed
        // while it is being iterated.
        val data = mutableListOf<HttpRequestor.Header>()
        val iterator = requestHeaders.iterator()

        while (iterator.hasNext()) {
            val element = iterator.next()
            // The key match is exact and case-sensitive, and every match is removed, so the
            // request carries only the header added below.
            if (authHeader == element.key) {
                data.add(element)
            }
        }
        requestHeaders.removeAll(data)

        // A missing access token throws before any request is sent.
        val accessToken = apiClient.credential.accessToken ?: throw NullPointerException("accessToken")
        requestHeaders.add(HttpRequestor.Header(authHeader, "Bearer " + accessToken))
        val response = DbxRequestUtil.startPostRaw(
            apiClient.config, DbxRawClientV2.USER_AGENT_ID, apiHost as String?, route as String?, body as ByteArray?, requestHeaders
        )
        // Only response handling is inside this try, so errors thrown by startPostRaw itself reach
        // the caller unchanged.
        try {
            return when (response.statusCode) {
                200 -> {
                    val reader = resultSerializer as StoneSerializer<*>
                    val stream = response.body as InputStream
                    // deserialize moves its parser to the first token before reading.
                    reader.deserialize(stream)
                }
                409 -> {
                    throw DbxWrappedException.fromResponse(errorSerializer as StoneSerializer<*>, response, null)
                }
                else -> throw DbxRequestUtil.unexpectedStatus(response)
            }
        } catch (e: JsonProcessingException) {
            DbxRequestUtil.getFirstHeaderMaybe(response, "X-Dropbox-Request-Id")
            // JSON parse failures become a bad-response error carrying the request id header, if
            // the response has one.
            throw BadResponseException(DbxRequestUtil.getFirstHeaderMaybe(response, "X-Dropbox-Request-Id"), "Bad JSON: " + e.message, e)
        } catch (e: IOException) {
            // I/O failures while reading the response are rethrown as network errors.
            throw NetworkIOException(e)
        }
    }

    constructor(
        client: ApiClient?,
        headers: ArrayList<*>?,
        route: String?,
        apiHost: String?,
        body: ByteArray?,
        resultSerializer: StoneSerializer<*>?,
        errorSerializer: StoneSerializer<*>?,
    ) {
        this.client = client
        this.headers = headers
        this.route = route
        this.apiHost = apiHost
        this.body = body
        this.resultSerializer = resultSerializer
        this.errorSerializer = errorSerializer
    }

    /**
     * Puts the scheduler in the headers slot and default handler and policy objects in the error
     * and client slots.
     */
    constructor(taskRunner: TaskScheduler) {
        headers = taskRunner
        errorSerializer = EventHandler.DEFAULT
        client = Policy.DEFAULT
    }

    constructor(
        primaryExecutor: GlideExecutor?,
        secondaryExecutor: GlideExecutor?,
        tertiaryExecutor: GlideExecutor?,
        extraExecutor: GlideExecutor?,
        jobListener: JobListener?,
        resultListener: JobListener?,
    ) {
        // Builds a thread-safe pool of up to 150 objects made by a PoolFactory tied to this
        // instance.
        client = FactoryPools.threadSafe(150, PoolFactory(this, 23))
        headers = primaryExecutor
        route = secondaryExecutor
        apiHost = tertiaryExecutor
        body = extraExecutor
        resultSerializer = jobListener
        errorSerializer = resultListener
    }

    /**
     * Prepares a popup window layout with a layout inflated without a parent and a text view taken
     * from it. A Rect and two 2-element int arrays are stored alongside it.
     */
    constructor(context: Context) {
        val params = WindowManager.LayoutParams()
        body = params
        resultSerializer = Rect()
        errorSerializer = IntArray(2)
        client = IntArray(2)
        headers = context
        val inflate = LayoutInflater.from(context).inflate(2131558427, null)
        route = inflate
        apiHost = inflate.findViewById<TextView>(2131362732)
        params.title = RequestPopup::class.java.simpleName
        params.packageName = context.packageName
        params.type = 1002
        // -2 is wrap content, so the window sizes itself to the inflated view.
        params.width = -2
        params.height = -2
        params.format = -3
        params.windowAnimations = 2131951624
        params.flags = 24
    }
}
