// Stands for an HTTP client's callback (Retrofit-like Callback<T>).
package http

interface ResponseCallback<T> {
    fun onSuccess(call: HttpCall<T>, result: HttpResponse<T>)

    fun onFailure(call: HttpCall<T>, e: Throwable)
}
