// Stands for emoji2's TypefaceEmojiRasterizer (androidx.emoji2.text, emoji2 1.3 and later; the
// build has 1.2.0): `c` is its private cache flags (bits 0-1 glyph presence, bit 2 exclusion).
package P1

open class v_2 {
    @JvmField
    var c: Int = 0
}
