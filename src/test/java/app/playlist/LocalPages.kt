package app.playlist

import app.core3.HttpClients
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.rules.ExternalResource

/**
 * A test's own pages on 127.0.0.1, as a rule: [answer] answers each request, whose path is kept in
 * [paths]; with [routeFetchClient] every request of the app's fetch client comes here, path and query kept.
 */
class LocalPages(private val routeFetchClient: Boolean = false, private val answer: (RecordedRequest) -> MockResponse) : ExternalResource() {
    val server = MockWebServer()
    val paths = java.util.concurrent.CopyOnWriteArrayList<String>()

    override fun before() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                synchronized(paths) { paths.add(request.path!!) }
                return answer(request)
            }
        }
        server.start()
        if (routeFetchClient) HttpClients.getInstance().fetchClient = OkHttpClient.Builder().addInterceptor { chain ->
            val local = chain.request().url.newBuilder().scheme("http").host(server.hostName).port(server.port).build()
            chain.proceed(chain.request().newBuilder().url(local).build())
        }.build()
    }

    // A connection that a released player left open may outlast the server's own 5 s wait; that says nothing of the test.
    override fun after() = try { server.shutdown() } catch (e: java.io.IOException) { }
}
