// The request of OkHttp's Exchange (app.network.Exchange): okhttp3.Request.
package Cb

typealias K_2 = okhttp3.Request
