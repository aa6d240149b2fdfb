// Stand-in for the Google AI client SDK's Content (a turn of a conversation: a role and its texts).
package com.google.ai.client.generativeai.type

class Content(val role: String? = "user", val parts: List<String>) {
    class Builder {
        var role: String? = "user"
        val parts = ArrayList<String>()

        fun text(text: String): Builder {
            parts.add(text)
            return this
        }

        fun build(): Content = Content(role, parts)
    }
}

/** A Content of [role] built by [init]. */
fun content(role: String? = "user", init: Content.Builder.() -> Unit): Content {
    val builder = Content.Builder()
    builder.role = role
    builder.init()
    return builder.build()
}
