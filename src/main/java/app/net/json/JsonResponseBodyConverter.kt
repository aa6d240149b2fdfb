package app.net.json

import Cb.W_2
import L3.b_2
import fb.q_2
import fb.z_2
import retrofit2.Converter
import zb.d_2
import zb.i

class JsonResponseBodyConverter<T>(private val kType: q_2) :
    Converter<W_2, T> {

    private object JsonConfigurator : (i) -> Unit {
        override fun invoke(builder: i) {
            builder.c = true
            builder.a = true
            builder.b = false
            builder.e = true
        }
    }

    override fun convert(value: W_2?): T? {
        // use closes the body after reading, even when decoding throws. A null body or string
        // returns null without decoding.
        return value.use {
            @Suppress("UNCHECKED_CAST")
            json.b(it?.string() ?: return null, b_2.F(d_2.d.b, kType)) as T
        }
    }

    companion object {
        /**
         * Created once and shared by every converter instance.
         */
        private val json = z_2.c(JsonConfigurator)
    }

}
