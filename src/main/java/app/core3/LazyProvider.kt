package app.core3

import android.util.Base64
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class LazyProvider(val ordinal: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (ordinal) {
            0 -> preference("")
            1 -> preference("")
            2 -> "".decode()
            3 -> preference("")
            4 -> preference("")
            5 -> preference("")
            6 -> preference("")
            7 -> preference("")
            8 -> preference("")
            9 -> preference("")
            10 -> SimpleDateFormat("", Locale.US).format(Date())
            11 -> SimpleDateFormat("", Locale.US).format(Date())
                .take(1)

            12 -> SimpleDateFormat("", Locale.US).format(Date())
            13 -> preference("")
            14 -> preference("")
            15 -> preference("")
            16 -> preference("")
            17 -> "" + remoteSuffix
            18 -> preference("")
            19 -> "".decode()
            20 -> preference("")
            21 -> {
                // XOR of two Base64-decoded byte arrays
                val parts = arrayOf("", "")
                val data = Base64.decode(parts[0], Base64.DEFAULT)
                val mask = Base64.decode(parts[1], Base64.DEFAULT)
                val result = ByteArray(data.size)
                for (i in mask.indices) {
                    result[i] = (data[i].toInt() xor mask[i].toInt()).toByte()
                }
                result
            }
            22 -> remoteBase + ""
            23 -> Calendar.getInstance()
            24 -> SimpleDateFormat("", Locale.US)
            25 -> SimpleDateFormat("", Locale.US)
            26 -> 1.7777778f // 16:9
            27 -> 0.8888889f // 8:9
            28 -> Transform(cacheCompression)
            else -> Transform(cacheValidityPolicy)
        }
    }

}
