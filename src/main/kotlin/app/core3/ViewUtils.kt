package app.core3

import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

/** View helpers shared by the screens. */
object ViewUtils {
    /** The first nonzero bottom system inset seen, 0 until then. */
    @JvmField
    var lastBottomInset = 0

    /** The top system inset last seen (InsetsPaddingListener), 0 until then. */
    @JvmField
    var topInset = 0

    /** The resolver of the code's hidden strings: the text comes back as it was given. */
    @JvmStatic
    fun g(text: String): String = text

    /** The address of the app's main online service (hidden): the text comes back as it was given. */
    @JvmStatic
    fun baseUrl(text: String): String = g(text)

    /** The host prefix of an opened code's address (hidden): the text comes back as it was given. */
    @JvmStatic
    fun getPrefix(text: String): String = g(text)

    /** Appends the `mailto:` [recipients], comma-separated, each encoded except its `@`. */
    @JvmStatic
    fun appendRecipients(builder: StringBuilder, recipients: Set<String>) {
        recipients.joinTo(builder, ",") { android.net.Uri.encode(it, "@") }
    }

    /** Appends the query parameter [name] with [recipients] (none: nothing); true once the query has begun. */
    @JvmStatic
    fun appendRecipientParameter(builder: StringBuilder, name: String, recipients: Set<String>, hasQuery: Boolean): Boolean {
        if (recipients.isEmpty()) return hasQuery
        builder.append(if (hasQuery) '&' else '?').append(name).append('=')
        appendRecipients(builder, recipients)
        return true
    }

    /** Appends the query parameter [name] with [value], encoded (empty: nothing); true once the query has begun. */
    @JvmStatic
    fun appendParameter(builder: StringBuilder, name: String, value: String?, hasQuery: Boolean): Boolean {
        if (value.isNullOrEmpty()) return hasQuery
        builder.append(if (hasQuery) '&' else '?').append(name).append('=').append(android.net.Uri.encode(value))
        return true
    }

    /** Shows [view], or hides it (GONE). */
    @JvmStatic
    fun setVisible(view: android.view.View, visible: Boolean) {
        view.visibility = if (visible) android.view.View.VISIBLE else android.view.View.GONE
    }

    /**
     * Pads the views [ids] of [activity] by the system bars' insets, so that an edge-to-edge
     * screen keeps its content clear of them.
     */
    @JvmStatic
    fun applyInsets(activity: Activity, ids: IntArray) {
        for (id in ids) {
            val view = activity.findViewById<View>(id) ?: continue
            val left = view.paddingLeft
            val top = view.paddingTop
            val right = view.paddingRight
            val bottom = view.paddingBottom
            ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
                val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                v.setPadding(left + bars.left, top + bars.top, right + bars.right, bottom + bars.bottom)
                insets
            }
            ViewCompat.requestApplyInsets(view)
        }
    }

    /**
     * Pads [views] below the status bar, [paddingTop] more (InsetsPaddingListener on the first
     * view); [consume] is the listener's consumeInsets, 0 for false.
     */
    @JvmStatic
    fun applyInsets(views: Array<View>, consume: Int, paddingTop: Int) {
        ViewCompat.setOnApplyWindowInsetsListener(views[0], InsetsPaddingListener(views, consume != 0, paddingTop))
        ViewCompat.requestApplyInsets(views[0])
    }

    @JvmStatic
    fun showView(view: View?) {
        view?.visibility = View.VISIBLE
    }

    /** Shows [dialog] with the composable [content] (a composable lambda) as its view. */
    @JvmStatic
    fun showDialog(activity: Activity, dialog: Dialog, content: (Composer, Int) -> Any?) {
        val view = ComposeView(activity)
        if (activity is ComponentActivity) {
            view.setViewTreeLifecycleOwner(activity)
            view.setViewTreeViewModelStoreOwner(activity)
            view.setViewTreeSavedStateRegistryOwner(activity)
        }
        view.setContent { app.ui.dialogs.ComposeContentLambda(content, 1)(currentComposer, 0) }
        dialog.setContentView(view)
        dialog.show()
    }

    /** As [showDialog]: the name that app/util/CommonUtils.kt calls. */
    @JvmStatic
    fun showComposeDialog(activity: Activity, dialog: Dialog, content: androidx.compose.runtime.internal.ComposableLambda) {
        showDialog(activity, dialog, content)
    }

    /** As [showDialog], for composable content written as a lambda (app/data/AppUtils.kt). */
    @JvmStatic
    fun showComposeDialog(activity: Activity, dialog: Dialog, content: @androidx.compose.runtime.Composable () -> Unit) {
        @Suppress("UNCHECKED_CAST")
        showDialog(activity, dialog, content as (Composer, Int) -> Any?)
    }

    /** The view with [id] in [activity]; a missing one throws Resources.NotFoundException. */
    @JvmStatic
    fun requireView(activity: Activity, id: Int): View =

        activity.findViewById(id) ?: throw Resources.NotFoundException("No view with id 0x" + Integer.toHexString(id))

    /**
     * Makes [activity]'s window a full-screen overlay over the screen below: transparent, that
     * screen dimmed. Called before setContentView.
     */
    @JvmStatic
    fun setupOverlayWindow(activity: Activity) {
        val window = activity.window
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window.setDimAmount(0.7f)
    }

    /** Drops every pending callback and message of [handler]. */
    @JvmStatic
    fun clearHandler(handler: Handler) {
        handler.removeCallbacksAndMessages(null)
    }

    /** Drops every pending callback and message of [handler]. */
    @JvmStatic
    fun clearCallbacks(handler: Handler) {
        handler.removeCallbacksAndMessages(null)
    }

    /** The same resolver as [g], under the name that some callers use. */
    @JvmStatic
    fun resolve(text: String): String = text

    /** The status bar's height in pixels, 0 when unknown. */
    @JvmStatic
    val statusBarHeight: Int
        get() {
            val resources = com.at.BaseApplication.appContext?.resources ?: return 0
            val id = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (id > 0) resources.getDimensionPixelSize(id) else 0
        }

    /** The height of the player's window in pixels. */
    @JvmField
    var overlayHeight = 0

    /** A video's width to its height, 16:9 (LazyProvider 26). */
    private val videoRatio = lazy(LazyProvider(26))

    /** The height of a 16:9 picture [width] pixels wide. */
    @JvmStatic
    fun videoHeight(width: Int): Int = Math.round(width / (videoRatio.value as Float))

    /** The floating player window's width on a screen of [size]: the chosen size's share of its short side (small 2/5 up to extra large 5/5). */
    @JvmStatic
    fun windowWidth(size: android.graphics.Point): Int = minOf(size.x, size.y) * (com.at.components.options.Options.size + 2) / 5

    /**
     * Measures the screen for the main screen's start: the floating player window is
     * [windowWidth] wide and 16:9 high ([overlayHeight]), as PlayerService.refreshWindow sizes it.
     */
    @JvmStatic
    fun prepare(activity: Activity) {
        overlayHeight = videoHeight(windowWidth(ScreenUtils.getScreenSize(activity, false)))
    }

    /** The client that reads text pages. */
    @JvmStatic
    fun httpClient(): TextClient = TextClient

    /** Reads a page as text over HTTP(S). */
    object TextClient {
        /** The response to a GET of [url] ([HttpClients.openResponse]), null when it failed. */
        suspend fun get(context: android.content.Context?, url: String, withClientHeaders: Boolean,
                        headers: Map<String, String>?): HttpClients.HttpResult? =
            HttpClients.getInstance().openResponse(context, url, withClientHeaders, headers)

        /** The page at [url] as text ([HttpClients.fetchText]), "" when it cannot be read. */
        suspend fun fetchText(context: android.content.Context?, url: String, withClientHeaders: Boolean,
                              headers: Map<String, String>?): String =
            HttpClients.getInstance().fetchText(context, url, withClientHeaders, headers)

        /** Downloads [url] for [track] into [fileName]; the file's path, "" when it failed. */
        fun download(context: android.content.Context?, url: String, track: track.resolve.Track, fileName: String = ""): String =
            TrackDownloads.download(context, url, track, fileName)

        /** Downloads [url] for [track] with [headers] and [userAgent]; the file's path, "" when it failed. */
        fun downloadWithHeaders(url: String, headers: Array<Array<String>>, userAgent: String,
                                context: android.content.Context?, track: track.resolve.Track): String =
            TrackDownloads.download(context, url, track, "", headers, userAgent)

        /** The page at [url] as text, "" when it cannot be read. */
        suspend fun fetchString(url: String): String = kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) {
            try {
                val connection = java.net.URL(url).openConnection() as java.net.HttpURLConnection
                connection.connectTimeout = 15000
                connection.readTimeout = 15000
                try {
                    if (connection.responseCode / 100 == 2) connection.inputStream.bufferedReader().use { it.readText() } else ""
                } finally {
                    connection.disconnect()
                }
            } catch (e: java.io.IOException) {
                ""
            }
        }
    }

    /** A Glide request for [model] (a URL, a drawable id or a Uri) bound to [activity]'s life. */
    @JvmStatic
    fun loadImage(activity: Activity, model: Any?): com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> =
        com.bumptech.glide.Glide.with(activity).load(model)

    /** A button whose label is shown as written (language names, not upper case). */
    @JvmStatic
    fun applyButtonStyle(button: android.widget.Button) {
        button.isAllCaps = false
    }

    /** Makes [view] visible. */
    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    /** Removes [view] from the layout (GONE). */
    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    /**
     * Fades [views] in, one after another: each starts [delayMs] after the previous one and takes
     * [step] frames of 16 ms.
     */
    @JvmStatic
    fun animateIn(views: Array<View?>, delayMs: Int, step: Int) {
        views.forEachIndexed { i, v ->
            v ?: return@forEachIndexed
            v.alpha = 0f
            v.animate().alpha(1f).setStartDelay((i * delayMs).toLong()).setDuration(step * 16L).start()
        }
    }

    /** Readies [activity]'s window for a full-screen page (the paywall): no title bar. Called before setContentView. */
    @JvmStatic
    fun prepareWindow(activity: Activity) {
        (activity as? androidx.appcompat.app.AppCompatActivity)?.supportActionBar?.hide()
    }

    /** Whether the app's screens are in the background (MainActionDispatcher 3 clears it on return). */
    @JvmStatic
    var backgrounded = false

    @JvmStatic
    fun setInBackground(value: Boolean) {
        backgrounded = value
    }

    /** A [locked] pager takes no swipes. */
    @JvmStatic
    fun setLocked(pager: androidx.viewpager2.widget.ViewPager2, locked: Boolean) {
        pager.isUserInputEnabled = !locked
    }

    /**
     * The playable tracks of a folder listing, and the number of rows before the first one, so
     * that a row's position minus that offset is its track's index (folders are listed first).
     */
    @JvmStatic
    fun localTracks(items: List<app.browser.BrowserItem>): Pair<List<track.resolve.Track>, Int> {
        val offset = items.indexOfFirst { it.type == app.browser.BrowserType.FILE }
        val tracks = items.filter { it.type == app.browser.BrowserType.FILE }.map { toTrack(it) }
        return Pair(tracks, if (offset < 0) 0 else offset)
    }

    /** The track that plays the file of [item]. */
    @JvmStatic
    fun toTrack(item: app.browser.BrowserItem): track.resolve.Track =
        track.resolve.Track(
            id = item.path,
            artist = item.title,
            title = TextFormatter.titleFromPath(item.displayName),
            thumbnail = item.coverArt,
        ).apply {
            path = item.path
            album = item.album
            duration = item.length
            lyrics = item.lyrics
        }

    /** The loader of the code's hidden strings: the text comes back as it was given. */
    @JvmStatic
    fun load(text: String): String = text

    /** Drops everything [handler] still has to run. */
    @JvmStatic
    fun cancelHandler(handler: android.os.Handler) {
        handler.removeCallbacksAndMessages(null)
    }

    /** The view [id] of [activity]'s screen, null when it has none. */
    @JvmStatic
    fun <T : android.view.View> findView(activity: android.app.Activity, id: Int): T? = activity.findViewById(id)

    /**
     * A new file path for a cut sound: [title] plus [extension] in the app's sounds folder
     * ([FileUtils.tempDir]), numbered when the name is taken; "" when the folder cannot be made.
     */
    @JvmStatic
    fun makeOutputPath(@Suppress("UNUSED_PARAMETER") ringtoneType: Int, title: String, extension: String): CharSequence {
        val dir = java.io.File(FileUtils.tempDir.value as String)
        if (!dir.isDirectory && !dir.mkdirs()) return ""
        val name = title.replace(Regex("[^\\p{L}\\p{N} _.-]"), "")
        var file = java.io.File(dir, name + extension)
        var number = 2
        while (file.exists()) file = java.io.File(dir, name + number++ + extension)
        return file.absolutePath
    }
}
