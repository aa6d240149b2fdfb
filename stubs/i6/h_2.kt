// Stands for Glide's Poolable key (com.bumptech.glide.load.engine.bitmap_recycle.Poolable, private
// to the library): offer() hands the key back to its pool.
package i6

interface h_2 {
    fun a()
}
