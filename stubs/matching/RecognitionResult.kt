// Stand-in for ShazamKit (not served): the answer to a signature, the catalog songs it matched
// (none: no match) with the signature asked about (matching.MatchResult is the same thing).
package matching

import recognition.SignatureResult

class RecognitionResult(val items: List<Item>, val signature: SignatureResult) {
    /** When the answer was given, in milliseconds since the epoch. */
    var timestamp: Long = 0L

    /** A matched song; [matchOffsetMs] is where the recorded audio starts in it. */
    data class Item(val title: String, val artist: String, val matchOffsetMs: Long, val score: Int)

    override fun toString(): String = "RecognitionResult(items=$items, timestamp=$timestamp)"
}
