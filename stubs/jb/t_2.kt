// Stands for kotlinx.coroutines' CompletedExceptionally (internal to the library): a result that
// is a failure with its cause.
package jb

@Suppress("UNUSED_PARAMETER")
class t_2(handled: Boolean, @JvmField val a: Throwable)
