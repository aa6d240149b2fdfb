// Stands for emoji2's TypefaceEmojiSpan made from a TypefaceEmojiRasterizer (emoji2 1.3 and
// later; the build has 1.2.0).
package P1

class w_2(@JvmField val rasterizer: v_2)
