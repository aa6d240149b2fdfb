package app.util

// Copies of two functions of app/util/CommonUtils.kt, which AppUtils.kt calls and which is not in
// the build yet. Delete this file when CommonUtils.kt comes into the build.

fun toWavFileName(fileName: String): String {
    return fileName.replace(".flac", ".wav", ignoreCase = false)
}

fun growCapacity(oldCapacity: Int): Int {
    return when {
        oldCapacity >= 0 -> if (oldCapacity < 3) {
            oldCapacity + 1
        } else if (oldCapacity < 1073741824) {
            (oldCapacity / 0.75f + 1.0f).toInt()
        } else {
            2147483647
        }
        else -> oldCapacity
    }
}
