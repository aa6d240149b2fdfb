package app.chat

import app.core3.GenreCatalog2
import app.core3.ViewUtils
import com.google.ai.client.generativeai.type.Content

// The chat model's name and the roles of its turns, under the names GenerateReplyCoroutine reads.
// Their literals are hidden in the code (blank through the resolver).

private val model = lazy { ViewUtils.g("") }
private val bot = lazy { ViewUtils.g("") }
private val user = lazy { ViewUtils.g("") }

/** The name of the chat's model. */
val GenreCatalog2.modelName: Lazy<String> get() = model
/** The role of the model's turns. */
val GenreCatalog2.botRole: Lazy<String> get() = bot
/** The role of the user's turns. */
val GenreCatalog2.userRole: Lazy<String> get() = user

/**
 * The chat's opening turn: the instructions to the model (hidden in the code), and with [enableTools],
 * which only the chat passes, also the chat's own prompt (remote config value 18).
 */
class PreambleContent(private val enableTools: Boolean) : (Content.Builder) -> Unit {
    override fun invoke(builder: Content.Builder) {
        builder.text(ViewUtils.g(""))
        if (enableTools) builder.text(GenreCatalog2.cachedValueI2.value as String)
    }
}

private val host = lazy { ViewUtils.g("") }
private val token = lazy { ViewUtils.g("") }

/** The host of the chat's fallback service. */
val GenreCatalog2.apiHost: Lazy<String> get() = host
/** The bearer token the fallback service expects. */
val GenreCatalog2.apiToken: Lazy<String> get() = token

private val remotePin = lazy { ViewUtils.g("") }
private val cdnPin = lazy { ViewUtils.g("") }

/** The host that CertPins' remote pins guard (hidden). */
val GenreCatalog2.remotePinHost: Lazy<String> get() = remotePin
/** The host that CertPins' CDN pins guard (hidden). */
val GenreCatalog2.cdnPinHost: Lazy<String> get() = cdnPin
