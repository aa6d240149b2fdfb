package app.chat

/** What the chat list reports its clicks to: [host] is the chat screen that shows the list. */
class MessageListener(@JvmField val host: Any)
