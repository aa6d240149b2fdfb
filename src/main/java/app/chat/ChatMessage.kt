/*
 * Base for chat entries: id, millisecond timestamp and editable text.
 */
package app.chat

abstract class ChatMessage(open val id: Long, open val timestamp: Long, open var content: String)
