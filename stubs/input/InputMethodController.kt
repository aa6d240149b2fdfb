// Stand-in for ShazamKit (not served): the quota of songs an answer may name; the same song (title
// and artist compared in the catalog's locale, ignoring case) counts once.
package input

import matching.RecognitionResult
import java.util.Locale

class InputMethodController(private val locale: Locale, private val quota: Int) {
    fun limit(items: List<RecognitionResult.Item>): List<RecognitionResult.Item> =
        items.distinctBy { "${it.artist}\u0000${it.title}".lowercase(locale) }.take(quota)
}
