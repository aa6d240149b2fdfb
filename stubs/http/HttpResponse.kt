// Stands for an HTTP client's response (Retrofit-like Response<T>).
package http

class HttpResponse<T>
