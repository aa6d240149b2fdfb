/*
 * A user-typed message; the short constructor stamps id -1 and the current time.
 */
package app.chat


class UserMessage(id: Long, timestamp: Long, message: String) : ChatMessage(id, timestamp, message) {
    constructor(message: String) : this(-1, System.currentTimeMillis(), message)
}
