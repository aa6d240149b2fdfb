// Stands for Guava's AbstractFuture (the future whose fields PlaylistHelpers' AtomicHelper swaps).
package async

open class AsyncResult
