// Stands for Compose runtime's PausableMonotonicFrameClock as the window recomposer's observer reads
// it (ViewStateObserver): its latch `b`, whose class is internal to the library (lock `c`, the
// waiting and spare lists `d`/`e`, open flag `b`, `j` isOpen).
package R

class e0_2 {
    @JvmField
    val b = Latch()

    class Latch {
        @JvmField val c = Any()
        @JvmField var d: Any = ArrayList<Any?>()
        @JvmField var e: Any = ArrayList<Any?>()
        @JvmField var b = true

        fun j(): Boolean = b
    }
}
