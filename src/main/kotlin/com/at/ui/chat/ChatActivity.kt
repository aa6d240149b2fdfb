package com.at.ui.chat

import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatAdapter
import app.chat.ChatMessage
import app.chat.ChatViewModelSupplier
import app.chat.HiltChatActivity
import app.chat.MessageListener
import app.chat.UserMessage
import app.chat.chatStartCoroutine
import app.playlist.ui.PlaylistTextWatcher
import chat.SentMessage
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import kotlinx.coroutines.launch

/**
 * The AI music chat: the user's questions and the assistant's answers ([adapter], newest first),
 * sent through [chatStartCoroutine], with a daily allowance of [freeChats] free chats and, when
 * the `tts` setting is on (the action bar's "Read answers aloud"), the answer read aloud ([tts]).
 */
class ChatActivity : HiltChatActivity() {
    /** The screen's own rows (suggested questions); they leave the list once a chat starts. */
    @JvmField
    val messages = ArrayList<ChatMessage>()

    var adapter: ChatAdapter? = null

    /** The text-to-speech engine, made when a chat starts with the `tts` setting on. */
    var tts: TextToSpeech? = null

    /** The free chats granted each day. */
    val freeChats = 5

    /** Set while a granted chat is pending, so that it is sent whatever the allowance. */
    var isBusy = false

    /** The chat's state, kept across configuration changes; Hilt's factory (HiltChatActivity) builds it. */
    val viewModel: Lazy<ChatViewModel> = ViewModelLazy(
        ChatViewModel::class,
        { ChatViewModelSupplier(this, 1)() as ViewModelStore },
        { ChatViewModelSupplier(this, 0)() as ViewModelProvider.Factory },
        { ChatViewModelSupplier(this, 2)() as CreationExtras }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // The free-chat prompt (RatingDialogFragment) is made with its screen, so a turned screen makes it again.
        supportFragmentManager.fragmentFactory = object : androidx.fragment.app.FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String) =
                if (className == app.ui.dialogs.RatingDialogFragment::class.java.name) app.ui.dialogs.RatingDialogFragment(this@ChatActivity)
                else super.instantiate(classLoader, className)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        resources.getStringArray(R.array.chat_questions).mapTo(messages) { QuestionMessage(it) }
        val chatAdapter = ChatAdapter(this, ArrayList(messages), MessageListener(this))
        adapter = chatAdapter
        findViewById<RecyclerView>(R.id.chat_list).apply {
            layoutManager = LinearLayoutManager(this@ChatActivity).apply { reverseLayout = true }
            adapter = chatAdapter
        }
        // Also behind Home: the answer read aloud is taken from the list (chatStartCoroutine).
        viewModel.value.messages.observeForever(showMessages)
        findViewById<EditText>(R.id.chat_input).addTextChangedListener(PlaylistTextWatcher(this, 3))
        findViewById<View>(R.id.send).setOnClickListener {
            val input = findViewById<EditText>(R.id.chat_input)
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) send(text)
        }
        findViewById<View>(R.id.speak).setOnClickListener {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
            if (intent.resolveActivity(packageManager) != null) startActivityForResult(intent, SPEECH_REQUEST)
        }
        // MainActivity.openChat: the title to show and a message to send at once (once: not again when the screen is recreated)
        intent.getStringExtra(MainActivity.EXTRA_CHAT_TITLE)?.takeIf { it.isNotBlank() }?.let { title = it }
        if (savedInstanceState == null) intent.getStringExtra(MainActivity.EXTRA_CHAT_MESSAGE)?.takeIf { it.isNotBlank() }?.let { send(it) }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != SPEECH_REQUEST || resultCode != RESULT_OK) return
        val text = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)?.firstOrNull()
        if (!text.isNullOrBlank()) send(text)
    }

    override fun onCreateOptionsMenu(menu: android.view.Menu): Boolean {
        menuInflater.inflate(R.menu.chat, menu)
        menu.findItem(R.id.menu_read_aloud).isChecked = Options.tts
        return true
    }

    /** "Read answers aloud" turns the `tts` setting on or off; the next chat follows it. */
    override fun onOptionsItemSelected(item: android.view.MenuItem): Boolean {
        if (item.itemId != R.id.menu_read_aloud) return super.onOptionsItemSelected(item)
        Options.tts = !Options.tts
        item.isChecked = Options.tts
        return true
    }

    private val showMessages = androidx.lifecycle.Observer<List<ChatMessage>> { list ->
        adapter?.run {
            messages.clear()
            messages.addAll(list)
            notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        viewModel.value.messages.removeObserver(showMessages)
        tts?.shutdown()
        super.onDestroy()
    }

    /** Asks [text]: the chat takes it in turn with the assistant's answer. */
    fun send(text: String) {
        lifecycleScope.launch { chatStartCoroutine(this@ChatActivity, UserMessage(text)) }
    }

    /** Before a chat: the typed text is taken and the keyboard closes. */
    fun prepareChat() {
        val input = findViewById<EditText>(R.id.chat_input)
        input.text.clear()
        getSystemService(InputMethodManager::class.java).hideSoftInputFromWindow(input.windowToken, 0)
    }

    /** A suggested question was tapped: it is asked, as the user's message [message]. */
    fun onUserMessageClick(message: SentMessage) {
        send(message.text)
    }

    companion object {
        private const val SPEECH_REQUEST = 1
    }

    /** Whether the user has bought premium (the billing check). */
    val isPremium: Boolean
        get() = billing.BillingManager.isPremium()
}
