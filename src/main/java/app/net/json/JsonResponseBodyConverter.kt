/*
 * Turns a Retrofit response body into T by looking up a kotlinx serializer for the stored KType
 * and parsing the body text with one shared, lenient Json instance.
 */
package app.net.json

import kotlin.reflect.KType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.serializer
import okhttp3.ResponseBody
import retrofit2.Converter

class JsonResponseBodyConverter<T>(private val kType: KType) :
    Converter<ResponseBody, T> {

    /**
     * Unknown keys are skipped, defaults are encoded, nulls are not written out, and values that
     * don't fit are coerced to defaults.
     */
    private object JsonConfigurator : (JsonBuilder) -> Unit {
        override fun invoke(builder: JsonBuilder) {
            builder.ignoreUnknownKeys = true
            builder.encodeDefaults = true
            builder.explicitNulls = false
            builder.coerceInputValues = true
        }
    }

    override fun convert(value: ResponseBody?): T? {
        // use closes the body after reading, even if decoding throws, and a null body returns null
        // without decoding.
        return value.use {
            @Suppress("UNCHECKED_CAST")
            json.decodeFromString(json.serializersModule.serializer(kType), it?.string() ?: return null) as T
        }
    }

    companion object {
        /**
         * Built once in the companion, so every converter shares this configuration.
         */
        private val json = Json(builderAction = JsonConfigurator)
    }

}
