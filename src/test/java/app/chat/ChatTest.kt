package app.chat

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import app.playlist.waitFor
import app.ui.dialogs.RatingDialogFragment
import com.at.R
import com.at.components.options.Options
import com.at.ui.chat.ChatActivity
import com.google.ai.client.generativeai.GenerativeModel
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 20: a message sent on the chat screen gets its answer; the daily free chats run out. */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @After
    fun tearDown() {
        GenerativeModel.responder = null
    }

    private fun open(): ChatActivity = Robolectric.buildActivity(ChatActivity::class.java).setup().get()

    private fun ask(activity: ChatActivity, text: String) {
        activity.findViewById<EditText>(R.id.chat_input).setText(text)
        activity.findViewById<View>(R.id.send).performClick()
    }

    @Test
    fun theModelsAnswerAppearsAndIsReadAloud() {
        GenerativeModel.responder = { _, prompt -> "**Queen - Bohemian Rhapsody** for \"$prompt\"" }
        Options.tts = true
        val activity = open()

        ask(activity, "something epic")
        waitFor("the answer") { activity.adapter!!.messages.size == 2 && activity.findViewById<View>(R.id.send).isEnabled }

        val answer = activity.adapter!!.messages[0]
        assertTrue(answer is MusicDetails)
        assertEquals("**Queen - Bohemian Rhapsody** for \"something epic\"", answer.content)
        assertEquals("something epic", activity.adapter!!.messages[1].content)
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.chat_list).adapter!!.itemCount)
        // the day's allowance was refilled, then one chat spent
        assertEquals(activity.freeChats - 1L, Options.availableChat)
        assertEquals(answer.content, shadowOf(activity.tts!!).lastSpokenText)
    }

    @Test
    fun withNoFreeChatsLeftThePromptShowsAndNothingIsSent() {
        GenerativeModel.responder = { _, _ -> "never asked" }
        Options.availableChat = 0
        Options.lastChatAttemptTime = System.currentTimeMillis()
        val activity = open()

        ask(activity, "one more")
        waitFor("the prompt") { activity.supportFragmentManager.fragments.any { it is RatingDialogFragment } }

        assertTrue(activity.adapter!!.messages.isEmpty())
        assertEquals(0L, Options.availableChat)
    }

    @Test
    fun whenGeminiFailsTheFallbackServiceAnswers() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setBody("{\"reply\":\"Massive Attack - Teardrop\"}"))
        server.start()
        Options.chatServiceUrl = server.url("/").toString()
        val activity = open()

        ask(activity, "calm songs")
        waitFor("the fallback's answer") { activity.adapter!!.messages.firstOrNull()?.content == "Massive Attack - Teardrop" }

        val request = server.takeRequest()
        assertEquals("/chat", request.path)
        assertEquals("Bearer", request.getHeader("Authorization"))
        assertTrue(request.body.readUtf8().contains("calm songs"))
        assertEquals(ModelType.LLAMA2, activity.viewModel.value.modelType)
        server.shutdown()
    }

    @Test
    fun whenTheFallbackFailsTooTheAnswerStaysEmptyAndSendingWorksAgain() {
        val server = MockWebServer()
        server.enqueue(MockResponse().setResponseCode(500))
        server.start()
        Options.chatServiceUrl = server.url("/").toString()
        val activity = open()

        ask(activity, "anything")
        waitFor("the turn's end") { activity.adapter!!.messages.size == 2 && activity.findViewById<View>(R.id.send).isEnabled }

        assertEquals("", activity.adapter!!.messages[0].content)
        assertEquals("anything", activity.adapter!!.messages[1].content)
        server.shutdown()
    }
}
