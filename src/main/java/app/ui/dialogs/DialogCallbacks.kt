/*
 * Collects one-argument callbacks whose meaning, and the types of first and second, depend on
 * kind. They confirm a dialog, and they put a delivered list into a RecyclerView through
 * ThumbnailAdapter or ListAdapterHost. Others apply a chosen country or local track order, fill
 * analytics parameters, add to a float state, remove a posted task, complete a SyncWaiter or build
 * a WebView. Each branch casts its inputs, so a caller must pass the types its kind expects or a
 * ClassCastException is thrown. Every branch returns Unit except kind 10, which returns the new
 * WebView.
 */
package app.ui.dialogs

import app.sections.SectionAdapter as FeedCache
import app.sections.SectionHolder as RecyclerBinding
import app.sections.SectionAdapter
import android.app.Dialog
import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.runtime.MutableFloatState as ParcelableSnapshotMutableFloatState
import app.core3.ActivityUtils
import app.core3.AppInfo
import app.core3.Resources2
import app.player.helpers.PageClient
import app.task.dispatch.MultiTaskRunnable
import app.config.ChannelConfig
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.google.firebase.analytics.ParametersBuilder
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.feeds.FeedAdapter
import feed.FeedRefresh
import app.browser.FolderBrowser
import folders.FolderReload
import handlers.CoroutineContext2
import app.adapter.ListAdapterHost
import app.tabs.TabPage as MessageBar
import ads.PlaybackState
import androidx.compose.runtime.MutableState as MutableStateHolder
import config.OptionsStore
import app.adapters.GridSectionAdapter
import app.adapters.MainMenuAdapter
import app.adapters.ThumbnailAdapter
import app.snackbar.Snackbars
import app.core2.HomePageFactory
import sync.SyncToken
import sync.SyncWaiter

// One-argument callbacks whose behaviour is chosen by [kind].
class DialogCallbacks(val kind: Int, val first: Any?, val second: Any?) : (Any?) -> Any {
    override fun invoke(arg: Any?): Any {
        val done = Unit
        when (kind) {
            // The input is passed on before the dialog is dismissed, so the callback runs while
            // the dialog still exists.
            0 -> {
                val input = arg as String
                (first as (Any?) -> Any?).invoke(input)
                (second as Dialog).dismiss()
                return done
            }
            1 -> {
                val list = arg as List<*>
                val binding = first as RecyclerBinding
                val recyclerView = binding.recyclerView
                val adapter = (second as GridSectionAdapter).viewType
                // Kinds 1 and 2 both use ThumbnailAdapter; its last argument is 0 here and 1 in
                // kind 2.
                recyclerView.setAdapter(ThumbnailAdapter(list, binding.recyclerView, adapter, 0))
                return done
            }
            2 -> {
                val list = arg as List<*>
                val feedAdapter = first as FeedAdapter
                val recyclerView = (second as RecyclerBinding).recyclerView
                val adapter = feedAdapter.viewType
                val tAdapter = ThumbnailAdapter(list, recyclerView, adapter, 1)
                // The adapter takes its context from the feed's view before it is attached to the
                // list.
                tAdapter.context = feedAdapter.view.context
                val binding = second as RecyclerBinding
                binding.recyclerView.setAdapter(tAdapter)
                val runnable = FeedRefresh(feedAdapter, tAdapter, binding, 0)
                // FeedRefresh is posted on the feed's handler to run 15000 ms, that is 15 seconds,
                // after the list is shown.
                feedAdapter.handler.postDelayed(runnable, 15000L)
                return done
            }
            3 -> {
                val list = arg as List<*>
                val binding = first as RecyclerBinding
                val recyclerView = binding.recyclerView
                val gAdapter = second as GridSectionAdapter
                val fragment = gAdapter.fragment
                // Kinds 3 and 5 differ only in the last ListAdapterHost argument, 0 here and 1
                // there; both pass on the section's fragment.
                val listAdapter = ListAdapterHost(list, binding.recyclerView, gAdapter.viewType, 0)
                listAdapter.fragment = fragment
                recyclerView.setAdapter(listAdapter)
                return done
            }
            4 -> {
                val list = arg as ArrayList<*>
                val adapter = first as MainMenuAdapter
                val activity = adapter.caller!!.activity
                activity as MainActivity?
                if (ActivityUtils.isUsable(activity) && !list.isEmpty()) {
                    SectionAdapter.cache.clear()
                    FeedCache.cache.clear()
                    // Only the first item's data becomes the new country code, and it is saved
                    // through OptionsStore only when the application instance exists.
                    Options.countryCode = (list[0] as ListItem).data
                    BaseApplication.instance?.let { OptionsStore.save(it) }
                    (second as TextView).setText(AppInfo.displayName(Options.countryCode))
                    val helper = Snackbars.sSnackBarHelper
                    var bar: MessageBar? = null
                    if (helper != null) {
                        // The Browse page shows a new home, loaded for the new country, while the main tabs exist.
                        bar = helper.makeBar(R.string.browse)
                    }
                    bar?.show(HomePageFactory.instance(), false)
                }
                return done
            }
            5 -> {
                val list = arg as List<*>
                val binding = first as RecyclerBinding
                val recyclerView = binding.recyclerView
                val gAdapter = second as GridSectionAdapter
                val fragment = gAdapter.fragment
                val listAdapter = ListAdapterHost(list, binding.recyclerView, gAdapter.viewType, 1)
                listAdapter.fragment = fragment
                recyclerView.setAdapter(listAdapter)
                return done
            }
            6 -> {
                val index = arg as SelectedIndex
                // The chosen index becomes the local tracks order and is saved only when the
                // browser has a context; the browser is refreshed either way.
                Options.localTracksOrder = index.index
                val browser = first as FolderBrowser
                val context = browser.context
                if (context != null) {
                    OptionsStore.save(context)
                }
                browser.refresh()
                (second as MainActivity).lifecycleScope.launch(block = FolderReload(browser, null))
                return done
            }
            7 -> {
                val builder = arg as ParametersBuilder
                // Adds the error code from first, the device model, the SDK level and the request
                // count; numbers are sent as strings, so API level 33 becomes "33".
                builder.param("error_code", first as String)
                val model = Build.MODEL
                builder.param("phone_model", model)
                builder.param("api", "${Build.VERSION.SDK_INT}")
                val playbackState = second as PlaybackState
                builder.param("request", "${playbackState.requestCount}")
                return done
            }
            8 -> {
                val fraction = arg as Float
                // The fraction is added only while the boolean state is false; for example, 0.5
                // plus a fraction of 0.25 gives 0.75, while a true state leaves 0.5.
                if (!((first as MutableStateHolder<*>).value as Boolean)) {
                    val floatState = second as ParcelableSnapshotMutableFloatState
                    floatState.floatValue = floatState.floatValue + fraction
                }
                return done
            }
            9 -> {
                val cause = arg as Throwable
                (first as CoroutineContext2).handler.removeCallbacks(second as MultiTaskRunnable)
                return done
            }
            10 -> {
                val context = arg as Context
                // A new WebView is built for the given context, and JavaScript, DOM storage and
                // third-party cookies are switched on for it.
                val webView = WebView(context)
                val settings = webView.getSettings()
                settings.setJavaScriptEnabled(true)
                settings.setDomStorageEnabled(true)
                settings.setSavePassword(true)
                settings.setSaveFormData(true)
                settings.setJavaScriptCanOpenWindowsAutomatically(true)
                val cookieManager = CookieManager.getInstance()
                cookieManager.setAcceptThirdPartyCookies(webView, true)
                cookieManager.acceptCookie()
                val handler = first as () -> Unit
                val state = second as MutableStateHolder<*>
                // PageClient is given first as a callback and second as a state.
                webView.setWebViewClient(PageClient(handler, state))
                // The page address is produced at run time by Resources2.decode.
                webView.loadUrl(Resources2.decode("K1AVSBZlRR5QPFApEFs0RG9fLEsGVABxCV5ccGAjF0MpVCR0LEMIVlosD0NHNlAjWEwvQjVNIUFHTQwzD10MbBU2BEYzXjddflATTQB5CV5fK1ooEFB9XzVMM1dECyR6WHcUbXUxEkJuTi5NN1EDXUs8BVwUbXU1DFIuXi8dcGIAWxE2BV9uN1IoAVklaDJRJEoIVkBsLkVDKlZjVwMhRzEdcGAMHVdpAl0UbHcyFxByAS9dO1BECyE3HkVBLBZ0UAYBEnMNcWJEClBtLFwfJlwzEUAiUm9bLElEClBtLA=="))
                return webView
            }
            else -> {
                val cause = arg as Throwable
                val continuation = first as SyncWaiter
                second as SyncToken
                // The SyncWaiter is completed with null, whatever Throwable was passed in.
                continuation.complete(null)
                return done
            }
        }
    }
}
