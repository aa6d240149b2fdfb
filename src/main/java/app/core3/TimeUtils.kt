package app.core3

import android.text.TextUtils
import app.core2.ErrorReporter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeUtils {
    @JvmField
    val durationFormatter = lazy(LazyProvider(23))
    @JvmField
    val dateFormat = lazy(LazyProvider(24))
    @JvmField
    val durationFormat = lazy(LazyProvider(25))

    @JvmStatic fun formatDuration(durationInMillis: Long): String {
        val seconds: Int = (durationInMillis / 1000).toInt()
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val remainingSeconds = seconds % 60
        return if (hours == 0) {
            "${padTwoDigits(minutes.toLong())}:${padTwoDigits(remainingSeconds.toLong())}"
        } else {
            "${padTwoDigits(hours.toLong())}:${padTwoDigits(minutes.toLong())}:${padTwoDigits(remainingSeconds.toLong())}"
        }
    }

    @JvmStatic fun formatDuration(seconds: Int): String {
        val hours = seconds / 3600
        val minutes = seconds % 3600 / 60
        val remainingSeconds = seconds % 60
        return if (hours == 0) {
            "${padTwoDigits(minutes.toLong())}:${padTwoDigits(remainingSeconds.toLong())}"
        } else {
            "${padTwoDigits(hours.toLong())}:${padTwoDigits(minutes.toLong())}:${padTwoDigits(remainingSeconds.toLong())}"
        }
    }

    @JvmStatic fun currentUtcTimestamp(): String {
        val dateFormatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss 'UTC'", Locale.getDefault())
        dateFormatter.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormatter.format(Date())
    }

    @JvmStatic fun parseDuration(time: String): Int {
        // Reversed so that seconds come first, then minutes, then hours
        val splitTime = time.split(":").reversed()
        var seconds = -1
        if (splitTime.isNotEmpty()) {
            try {
                seconds = if (TextFormatter.isDigits(splitTime[0])) splitTime[0].toInt() else return -1
            } catch (e: NumberFormatException) {
                ErrorReporter.report(e)
                return -1
            }
        }
        if (splitTime.size > 1) {
            try {
                seconds += if (TextFormatter.isDigits(splitTime[1])) splitTime[1].toInt() * 60 else return -1
            } catch (e: NumberFormatException) {
                ErrorReporter.report(e)
                return -1
            }
        }
        if (splitTime.size > 2) {
            try {
                seconds += if (TextFormatter.isDigits(splitTime[2])) splitTime[2].toInt() * 3600 else return -1
            } catch (e: NumberFormatException) {
                ErrorReporter.report(e)
                return -1
            }
        }
        return seconds
    }

    @JvmStatic fun parseRelativeTime(str: String): Long {
        var result = System.currentTimeMillis()
        if (str.isNotEmpty()) {
            val parts: List<String> = str.replace(" ago", "").split(" ")
            if (parts.size == 2 && TextUtils.isDigitsOnly(parts[0])) {
                val number = parts[0].toInt()
                val unit = parts[1]
                result -= when {
                    unit.contains("millisecond") -> number.toLong()
                    unit.contains("second") -> number.toLong() * 1000L
                    unit.contains("minute") -> number.toLong() * 60000L
                    unit.contains("hour") -> number.toLong() * 3600000L
                    unit.contains("day") -> number.toLong() * 86400000L
                    unit.contains("week") -> number.toLong() * 604800000L
                    unit.contains("month") -> (number * 2678400000L)
                    unit.contains("year") -> (number * 31536000000L)
                    else -> return result
                }
            }
        } else {
            result = 100000000
        }
        return result
    }

    @JvmStatic fun formatDate(date: Date): String {
        return (dateFormat.value as SimpleDateFormat).format(date)
    }

    @JvmStatic fun padTwoDigits(value: Long): String {
        return when {
            value == 0L -> "00"
            value / 10L == 0L -> "0$value"
            else -> "$value"
        }
    }
}
