/*
 * Keeps an optional token and uses it as text and as a match target for a character range; its
 * companion builds the next page URL from a JSON response. attachViewModelContent gets an
 * ImportViewModel from the activity's store, seeds its state with InitialState when unset, adds a
 * full-screen ComposeView showing it, and then launches ImportObserverBlock in the activity's
 * lifecycle scope.
 */
package app.network

import P1.n_2
import P1.v_2
import android.text.TextUtils
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import androidx.compose.ui.platform.ComposeView
import app.ui.dialogs.ContentBlock
import applemusic.playlist.ImportObserverBlock
import applemusic.playlist.ImportViewModel
import applemusic.playlist.InitialState
import applemusic.playlist.AppleMusicImport
import com.at.MainActivity
import kotlinx.coroutines.launch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import org.json.JSONObject
import unnamed.SettingsValueSupplier

class TokenHolder : TextHolder, n_2<Any> {

    var token: String? = null

    constructor()

    constructor(token: String?, kind: Int) {
        when (kind) {
            2 -> this.token = token
            3 -> this.token = token
            // Kind 4 adds a fixed prefix, so a null token becomes the prefix followed by "null";
            // every other kind stores the token unchanged.
            4 -> this.token = "UnityScar" + token
            else -> this.token = token
        }
    }

    override fun text(): String? = token
    override fun register(callback: TextCallback) {}

    override fun b(sequence: CharSequence, start: Int, end: Int, patterns: v_2): Boolean {
        if (TextUtils.equals(sequence.subSequence(start, end), token)) {
            // On an exact match the value 4 is set and every bit above the low two is cleared, for
            // example 9 becomes 5, and the method returns false; a mismatch returns true.
            patterns.c = 4 or (patterns.c and 3)
            return false
        }
        return true
    }

    companion object {
        @JvmStatic
        fun parseNextUrl(holder: TokenHolder, json: JSONObject): String {
            return if (json.has("next")) {
                val next = json.getString("next")
                // The "http" test is case-sensitive; a relative path is appended to the storefront
                // value, and a missing "next" key gives an empty string.
                if (next.startsWith("http", false)) next
                else AppleMusicImport.storefront.value as String + next
            } else ""
        }
    }

    fun attachViewModelContent(activity: MainActivity) {
        val factory = ViewModelProvider(activity.viewModelStore, activity.defaultViewModelProviderFactory, activity.defaultViewModelCreationExtras)
        val modelClass = ImportViewModel::class
        val className = modelClass.qualifiedName ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        val viewModel = factory.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + className, modelClass)
        // compareAndSet leaves any state already present untouched.
        viewModel.state.compareAndSet(null, InitialState)

        val content = ComposeView(activity).apply {
            setContent(composableLambdaInstance(-935094155, true, ContentBlock(viewModel, SettingsValueSupplier(8), this, 4)) as @Composable () -> Unit)
        }
        activity.addContentView(content, ViewGroup.LayoutParams(-1, -1))

        activity.lifecycleScope.launch(block = ImportObserverBlock(this, activity, viewModel, null))
    }

    override fun getResult(): Any = this
}
