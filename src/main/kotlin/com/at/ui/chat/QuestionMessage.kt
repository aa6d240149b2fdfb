package com.at.ui.chat

import app.chat.ChatMessage

/** A question the chat suggests to the user; a tap on it asks it. */
class QuestionMessage(id: Long, timestamp: Long, content: String) : ChatMessage(id, timestamp, content) {
    constructor(content: String) : this(-1, System.currentTimeMillis(), content)
}
