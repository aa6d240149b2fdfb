/*
 * Tests the chat screen as MainActivity starts it: the intent the main screen recorded is built
 * into a ChatActivity with Robolectric. Model answers come from GenerativeModel.responder, a
 * static hook that each test sets and tearDown clears. Allowance and reading options are set
 * through the static Options before the screen opens. Each turn is awaited with waitFor until its
 * messages are in and Send is enabled again. A MockWebServer plays the fallback chat service when
 * the model is not used.
 */
package app.chat

import android.view.ViewGroup
import androidx.core.view.children
import com.at.components.GradientBorderLinearLayout
import com.at.tracklist.MessageSender
import android.view.View
import android.widget.TextView
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import android.content.Intent
import app.core2.AppComponent
import app.home.HomeFragment
import app.tabs.TabsManager
import app.playlist.assertReadable
import app.playlist.startMainActivity
import app.playlist.waitFor
import app.ui.dialogs.RatingDialogFragment
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.at.ui.chat.ChatActivity
import com.google.ai.client.generativeai.GenerativeModel
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The chat opened from the home screen (through its Hilt components) answers typed and
 * suggested questions, sends the message it was opened with, a song card searches its song; the
 * daily free chats run out.
 */
@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @After
    fun tearDown() {
        // The responder is static, so clearing it keeps one test's answer lambda from reaching the
        // next test.
        GenerativeModel.responder = null
    }

    /** The chat as the main screen starts it: [start] taps what opens it. */
    private fun open(start: (MainActivity) -> Unit = ::tapHomeChatButton): ChatActivity {
        val main = startMainActivity()
        start(main)
        // The chat is not launched by itself under Robolectric; the intent the main screen tried
        // to start is taken from its shadow and set up as a real activity.
        val intent: Intent = shadowOf(main).nextStartedActivity
        return Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
    }

    /** The home screen's "AI music chat" button (the mode row's first button). */
    private fun tapHomeChatButton(main: MainActivity) {
        // Page 0 of the tabs is the home fragment, whose root view is the RecyclerView searched
        // below.
        val home = (TabsManager.adapter!!.pageAt(0).state() as HomeFragment).requireView() as RecyclerView
        var position = 0
        // The rows may come late, so the scroll goes round them again until the button's row is shown.
        waitFor("the home chat button") { home.findViewById<View>(R.id.mode_one) != null || run { home.scrollToPosition(position++ % maxOf(1, home.adapter!!.itemCount)); false } }
        home.findViewById<View>(R.id.mode_one).performClick()
    }

    private fun ask(activity: ChatActivity, text: String) {
        // Typing into the input and clicking Send follows the same path a user's tap takes.
        activity.findViewById<EditText>(R.id.chat_input).setText(text)
        activity.findViewById<View>(R.id.send).performClick()
    }

    @Test
    fun theModelsAnswerAppearsAndIsReadAloud() {
        var opening = ""
        // The first history entry holds the chat's instructions, captured so their wording can be
        // checked; the answer wraps the song in ** so the card's bold rendering can be checked.
        GenerativeModel.responder = { history, prompt -> opening = history.first().parts.joinToString(); "**Queen - Bohemian Rhapsody** for \"$prompt\"" }
        val activity = open()
        // The Speak and Send keys show their icons.
        for (id in listOf(R.id.speak, R.id.send)) app.playlist.assertIconShows(activity.findViewById(id))
        // The action bar's "Read answers aloud" turns the reading on.
        shadowOf(activity).clickMenuItem(R.id.menu_read_aloud)
        // the screen's view model comes from the activity's Hilt component
        assertTrue(activity.generatedComponent() is AppComponent)
        assertTrue(activity.viewModel.value.fallbackService is ChatService)

        ask(activity, "something epic")
        // Two messages (answer and question) plus Send enabled again mark the end of one turn.
        waitFor("the answer") { activity.adapter!!.messages.size == 2 && activity.findViewById<View>(R.id.send).isEnabled }

        // Index 0 is the answer and index 1 the question, so the newest message comes first.
        val answer = activity.adapter!!.messages[0]
        assertTrue(answer is MusicDetails)
        assertEquals("**Queen - Bohemian Rhapsody** for \"something epic\"", answer.content)
        assertEquals("something epic", activity.adapter!!.messages[1].content)
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.chat_list).adapter!!.itemCount)
        // the day's allowance was refilled, then one chat spent
        assertEquals(activity.freeChats - 1L, Options.availableChat)
        // Reading was turned on from the menu above, so the speech shadow's last text is the whole
        // answer.
        assertEquals(answer.content, shadowOf(activity.tts!!).lastSpokenText)
        // The chat's own instructions open what the model is sent: the numbered "song" - artist list that the cards read.
        assertTrue(opening.contains("\"song\" - artist"))

        // The answer's song card closes the chat and searches the song on the main screen.
        val list = activity.findViewById<RecyclerView>(R.id.chat_list)
        // View holders exist only for laid-out rows, so the list is measured and laid out at
        // 1080x1920 before findViewHolderForAdapterPosition is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Searches depth-first for the first GradientBorderLinearLayout under the row.
        fun card(view: View): View? = view as? GradientBorderLinearLayout ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { card(it) }
        // Its line shows without the asterisks, the song in bold.
        fun line(view: View): TextView? = (view as? TextView)?.takeIf { it.text.startsWith("Queen") } ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull { line(it) }
        val text = line(list.findViewHolderForAdapterPosition(0)!!.itemView)!!.text as android.text.Spanned
        // The ** marks are dropped from the shown text and become the single bold span checked
        // next.
        assertEquals("Queen - Bohemian Rhapsody for \"something epic\"", text.toString())
        // single() fails if there is no StyleSpan or more than one.
        val bold = text.getSpans(0, text.length, android.text.style.StyleSpan::class.java).single()
        assertEquals(android.graphics.Typeface.BOLD, bold.style)
        assertEquals("Queen - Bohemian Rhapsody", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString())
        card(list.findViewHolderForAdapterPosition(0)!!.itemView)!!.performClick()
        assertTrue(activity.isFinishing)
        // The card's click leaves its search in MessageSender.tag, which is checked here after the
        // chat finishes.
        assertTrue(MessageSender.tag.contains("Bohemian Rhapsody"))
    }

    @Test
    fun aSecondQuestionStopsTheReadingOfTheFirstAnswer() {
        GenerativeModel.responder = { _, prompt -> "answer to $prompt" }
        // Reading is turned on through Options here, not through the menu.
        Options.tts = true
        val activity = open()
        ask(activity, "one")
        waitFor("the answer") { activity.findViewById<View>(R.id.send).isEnabled && activity.tts?.let { shadowOf(it).lastSpokenText } == "answer to one" }
        // The first engine is kept, so it can be checked after the second question replaces it.
        val reading = activity.tts!!
        ask(activity, "two")
        waitFor("the second answer") { activity.tts?.let { shadowOf(it).lastSpokenText } == "answer to two" }
        // The first engine is shut down once the second answer is read, so the two readings do not
        // overlap.
        assertTrue(shadowOf(reading).isShutdown)
    }

    @Test
    fun aSuggestedQuestionIsAnswered() {
        // the numbered "song" - artist list that the chat's prompt asks for
        GenerativeModel.responder = { _, prompt -> "1. \"Teardrop\" - Massive Attack for \"$prompt\"\n2. **\"Angel\"** Massive Attack" }
        val activity = open()
        val list = activity.findViewById<RecyclerView>(R.id.chat_list)
        // Idling binds the suggested questions the screen shows before any exchange.
        ShadowLooper.idleMainLooper()
        val question = activity.messages[0].content

        // Tapping the suggestion row sends its text as the question.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("the answer") { activity.adapter!!.messages.size == 2 && activity.findViewById<View>(R.id.send).isEnabled }

        assertEquals(question, activity.adapter!!.messages[1].content)
        assertEquals("1. \"Teardrop\" - Massive Attack for \"$question\"\n2. **\"Angel\"** Massive Attack", activity.adapter!!.messages[0].content)
        // its card searches the song with its artist
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Collects every card in depth-first order, so the card indexes follow the answer's lines.
        fun cards(view: View): List<View> = listOfNotNull(view as? GradientBorderLinearLayout) + ((view as? ViewGroup)?.children?.flatMap { cards(it) }?.toList() ?: emptyList())
        val cards = cards(list.findViewHolderForAdapterPosition(0)!!.itemView)
        cards[0].performClick()
        // The tag is passed as the failure message, so a wrong search shows in the report.
        assertTrue(MessageSender.tag, MessageSender.tag.contains("Teardrop - Massive Attack"))
        // a bold "song" followed by its artist, with no dash
        cards[1].performClick()
        assertTrue(MessageSender.tag, MessageSender.tag.contains("Angel - Massive Attack"))
    }

    @Test
    fun inTheLightThemeTheChatsWhiteRowsStayOnADarkGround() {
        Options.light = true
        val list = open().findViewById<RecyclerView>(R.id.chat_list)
        // The first row is bound only after the main looper is idled.
        ShadowLooper.idleMainLooper()
        assertReadable(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.question_text))
    }

    @Test
    fun aChatOpenedWithAMessageSendsItOnce() {
        var asked = 0
        // asked counts model calls, to prove the opening message is sent just once.
        GenerativeModel.responder = { _, prompt -> asked++; "answer to $prompt" }
        val main = startMainActivity()
        // The second argument becomes the chat's title, as the assertion below shows.
        main.openChat("songs like Yesterday", "Beatles")
        // The controller is kept so the screen can be recreated later.
        val screen = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val activity = screen.get()

        waitFor("the answer") { activity.adapter!!.messages.size == 2 && activity.findViewById<View>(R.id.send).isEnabled }
        assertEquals("songs like Yesterday", activity.adapter!!.messages[1].content)
        assertEquals("Beatles", activity.title.toString())
        // Turned, the chat keeps its exchange and does not ask again.
        val turned = screen.recreate().get()
        waitFor("the turned chat") { turned.findViewById<View>(R.id.send).isEnabled }
        // A count of one means recreating the screen did not send the opening message again.
        assertEquals(1, asked)
        assertEquals(2, turned.adapter!!.messages.size)
    }

    @Test
    fun anAnswerThatComesWhileTheChatIsBehindHomeIsReadAloud() {
        val release = java.util.concurrent.CountDownLatch(1)
        // The latch holds the answer for up to 10 seconds, so it arrives only after the screen has
        // been paused and stopped.
        GenerativeModel.responder = { _, prompt -> release.await(10, java.util.concurrent.TimeUnit.SECONDS); "answer to $prompt" }
        Options.tts = true
        val main = startMainActivity()
        main.openChat("something calm", "")
        val screen = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        // Pausing and stopping the screen puts it behind the home screen before the answer is
        // released.
        screen.pause().stop()
        release.countDown()
        waitFor("the answer") { screen.get().findViewById<View>(R.id.send).isEnabled }
        // The answer is read aloud even though it arrived while the screen was stopped.
        assertEquals("answer to something calm", shadowOf(screen.get().tts!!).lastSpokenText)
    }

    @Test
    fun withNoFreeChatsLeftThePromptShowsAndNothingIsSent() {
        // Any answer seen would show that a chat was sent despite the empty allowance.
        GenerativeModel.responder = { _, _ -> "never asked" }
        Options.availableChat = 0
        // A last attempt of now, with zero chats, keeps the allowance spent rather than refilled
        // for the day.
        Options.lastChatAttemptTime = System.currentTimeMillis()
        val activity = open()

        ask(activity, "one more")
        // The prompt is a RatingDialogFragment added to the activity's fragment manager.
        waitFor("the prompt") { activity.supportFragmentManager.fragments.any { it is RatingDialogFragment } }

        // Neither the question nor an answer is added while no chats remain.
        assertTrue(activity.adapter!!.messages.none { it is UserMessage || it is MusicDetails })
        assertEquals(0L, Options.availableChat)

        // The prompt's first area asks for a rewarded ad; none fills, so no chat is granted.
        val prompt = activity.supportFragmentManager.fragments.first { it is RatingDialogFragment } as RatingDialogFragment
        assertEquals(activity.getString(R.string.chat_prompt_watch_ad),
            (prompt.view!!.findViewById<android.view.ViewGroup>(2131363538).getChildAt(0) as android.widget.TextView).text.toString())
        prompt.view!!.findViewById<View>(2131363538).performClick()
        // Idling lets the ad's failed load be handled, after which the screen must not be left
        // busy.
        ShadowLooper.idleMainLooper()
        assertFalse(activity.isBusy)
        ask(activity, "one more")
        // Send enabled again means the second attempt ended without a chat.
        waitFor("the prompt again") { activity.findViewById<View>(R.id.send).isEnabled }
        assertTrue(activity.adapter!!.messages.none { it is UserMessage || it is MusicDetails })

        // A watched ad grants one chat, and only one.
        app.viewmodelcreator.ViewModelCreator(activity, 16).onUserEarnedReward(object : com.google.android.gms.ads.rewarded.RewardItem {
            override fun getType() = ""
            override fun getAmount() = 1
        })
        // Both questions are asked one after the other; the loop waits for each turn to end.
        for (text in listOf("granted", "one too many")) {
            ask(activity, text)
            waitFor("the turn's end") { activity.findViewById<View>(R.id.send).isEnabled }
        }
        // Only the first question reached the chat, so the reward granted exactly one.
        assertEquals(listOf("granted"), activity.adapter!!.messages.filterIsInstance<UserMessage>().map { it.content })
    }

    @Test
    fun thePromptStaysWhenTheScreenTurns() {
        Options.availableChat = 0
        Options.lastChatAttemptTime = System.currentTimeMillis()
        val main = startMainActivity()
        tapHomeChatButton(main)
        val screen = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        ask(screen.get(), "one more")
        waitFor("the prompt") { screen.get().supportFragmentManager.fragments.any { it is RatingDialogFragment } }

        val turned = screen.recreate().get()
        // single() fails if recreation left a duplicate prompt.
        val prompt = turned.supportFragmentManager.fragments.single { it is RatingDialogFragment } as RatingDialogFragment
        // The restored prompt must point at the new activity, not the destroyed one.
        assertSame(turned, prompt.chatActivity)
    }

    @Test
    fun whenGeminiFailsTheFallbackServiceAnswers() {
        val server = MockWebServer()
        // The 300 ms body delay keeps the reply in flight while the configuration changes below.
        server.enqueue(MockResponse().setBody("{\"reply\":\"Massive Attack - Teardrop\"}").setBodyDelay(300, java.util.concurrent.TimeUnit.MILLISECONDS))
        server.start()
        // Options.chatServiceUrl points the fallback service at the mock server.
        Options.chatServiceUrl = server.url("/").toString()
        val main = startMainActivity()
        tapHomeChatButton(main)
        val screen = Robolectric.buildActivity(ChatActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val activity = screen.get()

        ask(activity, "calm songs")
        // Turned, and the system's dark theme switched, while the answer is on its way, the chat still gets it.
        screen.configurationChange(android.content.res.Configuration(activity.resources.configuration).apply {
            // The xor flips the night bits of uiMode, switching between light and dark.
            orientation = android.content.res.Configuration.ORIENTATION_LANDSCAPE; uiMode = uiMode xor android.content.res.Configuration.UI_MODE_NIGHT_MASK })
        // The same instance means the screen handled the change without being recreated.
        assertSame(activity, screen.get())
        waitFor("the fallback's answer") { activity.adapter!!.messages.firstOrNull()?.content == "Massive Attack - Teardrop" }

        val request = server.takeRequest()
        // The fallback is called on /chat under the configured base URL, with the question in its
        // body.
        assertEquals("/chat", request.path)
        assertEquals("Bearer", request.getHeader("Authorization"))
        assertTrue(request.body.readUtf8().contains("calm songs"))
        // After the fallback answers, the view model's model type is LLAMA2.
        assertEquals(ModelType.LLAMA2, activity.viewModel.value.modelType)
        // The server is not in a use block, so it is shut down here.
        server.shutdown()
    }

    @Test
    fun whenTheFallbackFailsTooTheAnswerStaysEmptyAndSendingWorksAgain() {
        val server = MockWebServer()
        // A 500 makes the fallback fail as well.
        server.enqueue(MockResponse().setResponseCode(500))
        server.start()
        Options.chatServiceUrl = server.url("/").toString()
        val activity = open()

        ask(activity, "anything")
        waitFor("the turn's end") { activity.adapter!!.messages.size == 2 && activity.findViewById<View>(R.id.send).isEnabled }

        // The failed turn leaves an empty answer in place above the question.
        assertEquals("", activity.adapter!!.messages[0].content)
        assertEquals("anything", activity.adapter!!.messages[1].content)
        server.shutdown()
    }
}
