// The response of OkHttp's Exchange (app.network.Exchange): okhttp3.Response.
package Cb

typealias T_2 = okhttp3.Response
