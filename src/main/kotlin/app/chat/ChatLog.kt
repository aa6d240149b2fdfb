package app.chat

import android.util.Log

/** Writes a debug line of the chat to the system log. */
fun log(message: String) {
    Log.d("chat", message)
}
