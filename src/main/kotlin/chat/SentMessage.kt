package chat

/** A message the user sends in the chat: its [id], when it was sent ([timestamp], epoch ms) and its [text]. */
class SentMessage(@JvmField val id: Long, @JvmField val timestamp: Long, @JvmField val text: String)
