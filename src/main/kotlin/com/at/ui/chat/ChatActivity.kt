package com.at.ui.chat

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.ChatAdapter
import app.chat.ChatMessage
import app.chat.MessageListener
import app.chat.UserMessage
import chat.SentMessage

/** The chat screen: the list of the chat's messages ([messages], shown by [adapter]). */
class ChatActivity : AppCompatActivity() {
    @JvmField
    val messages = ArrayList<ChatMessage>()

    lateinit var adapter: ChatAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = ChatAdapter(this, messages, MessageListener(this))
        setContentView(RecyclerView(this).apply {
            id = android.R.id.list
            layoutManager = LinearLayoutManager(this@ChatActivity)
            adapter = this@ChatActivity.adapter
        })
    }

    /** A suggested question was tapped: it is asked, as the user's message [message]. */
    fun onUserMessageClick(message: SentMessage) {
        messages.add(UserMessage(message.id, message.timestamp, message.text))
        adapter.notifyItemInserted(messages.size - 1)
    }

    /** Whether the user has bought premium (the billing check). */
    val isPremium: Boolean
        get() = billing.BillingManager.isPremium()
}
