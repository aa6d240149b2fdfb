// Stands for an unidentified HTTP library's queued request.
package http

fun interface PendingRequest {
    fun complete(response: HttpResponse<Any?>?, error: Throwable?)
}
