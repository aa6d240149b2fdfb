// Stand-in for ShazamKit (not served): the catalog a signature is matched against. Nothing is served,
// so the catalog holds only the songs registered with addEntry (none in the app: every recognition
// answers "no match" until an entry is added).
package matching

import com.shazam.sigx.Fingerprint
import recognition.SignatureResult
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

class Catalog(val owner: Any, val locale: Locale) {

    /** Matches a signature against the entries; the Int is the least score that counts as a match. */
    val engine: (SignatureResult, Int) -> RecognitionResult = { query, minScore ->
        val items = ArrayList<RecognitionResult.Item>()
        val decoded = try {
            Fingerprint.decode(query.signature)
        } catch (e: IllegalArgumentException) {
            null // an empty or broken signature matches nothing
        }
        if (decoded != null) {
            for (entry in entries) {
                val (score, offset) = Fingerprint.match(decoded, entry.signature).let { it[0] to it[1] }
                if (score >= minScore) {
                    val offsetMs = offset.toLong() * Fingerprint.HOP * 1000 / entry.signature.sampleRate
                    items.add(RecognitionResult.Item(entry.title, entry.artist, offsetMs, score))
                }
            }
        }
        RecognitionResult(items, query)
    }

    private class Entry(val signature: Fingerprint.Decoded, val title: String, val artist: String)

    companion object {
        private val entries = CopyOnWriteArrayList<Entry>()

        /** Registers a song by the signature of its audio (SigX.getSignature). */
        @JvmStatic
        fun addEntry(signature: ByteArray, title: String, artist: String) {
            entries.add(Entry(Fingerprint.decode(signature), title, artist))
        }
    }
}
