// Stand-in for ShazamKit (not served): the clock that stamps answers; kind 0 is the system clock.
package clocks

class Clock(kind: Int) {
    fun now(): Long = System.currentTimeMillis()
}
