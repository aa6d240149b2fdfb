// Stands for an unidentified HTTP client's call, shaped like Retrofit's Call<T> (its callback names differ from Retrofit's).
package http

interface HttpCall<T>
