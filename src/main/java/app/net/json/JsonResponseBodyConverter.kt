package app.net.json

import kotlin.reflect.KType as q_2
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder as i
import kotlinx.serialization.serializer
import okhttp3.ResponseBody as W_2
import retrofit2.Converter

class JsonResponseBodyConverter<T>(private val kType: q_2) :
    Converter<W_2, T> {

    private object JsonConfigurator : (i) -> Unit {
        override fun invoke(builder: i) {
            builder.ignoreUnknownKeys = true
            builder.encodeDefaults = true
            builder.explicitNulls = false
            builder.coerceInputValues = true
        }
    }

    override fun convert(value: W_2?): T? {
        // use closes the body after reading, even when decoding throws. A null body or string
        // returns null without decoding.
        return value.use {
            @Suppress("UNCHECKED_CAST")
            json.decodeFromString(json.serializersModule.serializer(kType), it?.string() ?: return null) as T
        }
    }

    companion object {
        /**
         * Created once and shared by every converter instance.
         */
        private val json = Json(builderAction = JsonConfigurator)
    }

}
