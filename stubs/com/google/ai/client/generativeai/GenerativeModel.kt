// Stand-in for the Google AI client SDK's GenerativeModel (com.google.ai.client:generativeai is not
// served). No model can be reached from here: a reply comes from [responder], and without one every
// call fails with an IOException, as it does offline.
package com.google.ai.client.generativeai

import com.google.ai.client.generativeai.type.Content
import java.io.IOException

class GenerativeModel(modelName: String, apiKey: String) {
    /** The model's answer to [prompt] after [history]. */
    fun reply(history: List<Content>, prompt: String): String =
        responder?.invoke(history, prompt) ?: throw IOException("The generative model service is not reachable")

    companion object {
        /** Answers in place of the remote model (tests set it); null: the model is unreachable. */
        @JvmStatic
        var responder: ((List<Content>, String) -> String)? = null
    }
}
