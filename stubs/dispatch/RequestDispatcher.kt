// Stands for an unidentified HTTP library's request dispatcher (TaggedHolder kind 18).
package dispatch

import http.HttpResponse
import http.PendingRequest

object RequestDispatcher {
    @JvmStatic
    fun deliverResponse(request: PendingRequest, response: HttpResponse<Any?>) {
        request.complete(response, null)
    }

    @JvmStatic
    fun deliverFailure(request: PendingRequest, error: Throwable) {
        request.complete(null, error)
    }
}
