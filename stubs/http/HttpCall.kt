// Stands for an HTTP client's call (Retrofit-like Call<T>; Retrofit is not in the build).
package http

interface HttpCall<T>
