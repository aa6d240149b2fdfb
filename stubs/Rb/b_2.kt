// Okio's buffer(source) under the name OkHttp's Exchange (app.network.Exchange) uses.
package Rb

import okio.BufferedSource
import okio.Source
import okio.buffer

object b_2 {
    @JvmStatic
    fun c(source: Source): BufferedSource = source.buffer()
}
