package app.core3

/** The current time, in milliseconds since the epoch. */
fun TimeUtils.now(): Long = System.currentTimeMillis()
