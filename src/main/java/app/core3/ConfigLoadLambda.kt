/*
 * Returns GenreCatalog2's template with its placeholder replaced by a config value. The value is
 * fetched on the IO dispatcher and decoded only while Resources2.configValue is still null, then
 * cached there.
 */
package app.core3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Suppress("unused")
suspend fun configLoadLambda(): String {

    if(Resources2.configValue == null) {
        withContext(Dispatchers.IO) {
            val url = UrlHelper.decodeLiteral("lVwvgHZ90cz9osIsWX1uWbWFr4aILHsozSlAkmib3DqyTedIQeVmLVK+tmf3UFr8RRdILZikJZHzbCu+/kec1WeSiwai/MATCIMrQY2L9XU=")
            val result = Resources2.httpClient().fetchText(null, url, false, null)
            // A blank response leaves configValue null, so the next check stores "" and later
            // calls skip the fetch.
            if (!result.isBlank()) {
                Resources2.configValue = UrlHelper.decodeValue(result)
            }
        }
    }

    if(Resources2.configValue == null) {
        Resources2.configValue = ""
    }

    // replace swaps every occurrence of the placeholder, and an empty config value simply removes
    // it.
    return GenreCatalog2.templateValue.value.replace(GenreCatalog2.placeholderValue.value, Resources2.configValue.orEmpty(), false)
}
