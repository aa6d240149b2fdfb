// Stands for emoji2's EmojiProcessor.EmojiProcessCallback (androidx.emoji2.text, private to the
// library): called for each emoji found; `b` is handleEmoji.
package P1

interface n_2<T> {
    fun b(sequence: CharSequence, start: Int, end: Int, rasterizer: v_2): Boolean

    fun getResult(): T
}
