/*
 * Routes clicks from many unrelated views through one listener: the constructor stores a target
 * object and an integer kind, and onClick casts the target to the type that kind expects and runs
 * that branch's action on it. The kind set at construction fixes the branch for the listener's
 * whole life. A target of the wrong type makes the cast throw ClassCastException. Kinds 0 through
 * 17 each have their own branch, and every other value, negative ones included, falls to the final
 * branch.
 */
package app.ui.dialogs

import app.core2.ErrorReporter as AppUtils
import app.core2.UiState
import app.core3.ActivityUtils
import app.search.SuggestionCallback
import app.ui.dialogs.MultiTypeAdapter as ImageAdapter
import app.images.ImageAdapterSource
import app.search.SuggestionProvider.Companion.showSuggestions
import app.util.BaseDialog
import app.util.ItemClickSupport
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import androidx.media3.common.Player
import androidx.media3.ui.*
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.google.android.material.datepicker.*
import com.inmobi.media.N6_2
import com.inmobi.media.i2_2
import com.inmobi.media.l8_2
import kotlinx.coroutines.launch

class ClickActionHandler(
    val target: Any?, val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        val t = target
        when (kind) {
            0 -> {
                val f = t as SearchableListDialog
                val activity = f.activity as MainActivity
                try {
                    // Dismissal failures are logged and swallowed, so the sheet collapse and the
                    // follow-up coroutine below still run.
                    f.dismissAllowingStateLoss()
                } catch (e: Exception) {
                    AppUtils.logException(e)
                }
                // The sheet is collapsed only when UiState allows collapsing and it is currently
                // expanded; otherwise it is left as it is.
                if (UiState.isSheetCollapsible() && activity.isSheetExpanded()) {
                    activity.collapseSheet()
                }
                // The continuation starts only after the dismiss attempt, inside the dialog's own
                // scope, using the activity captured before the dismiss.
                f.scope.launch { InputDialogContinuation(f, activity)() }
            }

            1 -> {
                val f = t as AboutDialogFragment
                val activity = f.activity as android.app.Activity
                // Opens the paywall from the dialog's host activity with the "advanced_features"
                // tag and both flags false.
                AppUtils.openPaywall(activity, "advanced_features", false, false)
            }

            2 -> {
                // Uses the application-wide main activity rather than the dialog's host, and skips
                // the settings request if it is null or not usable.
                val activity: Context? = BaseApplication.mainActivity
                activity?.let {
                    if (ActivityUtils.isUsable(it)) {
                        val intent = Intent().apply {
                            action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS
                            // The package: URI names this app, so the system request covers only
                            // this app's battery-optimization exemption.
                            data = Uri.parse("package:${it.packageName}")
                        }
                        // If no activity handles the request, startActivity throws; the exception
                        // is logged and the dialog is still dismissed below.
                        try {
                            it.startActivity(intent)
                        } catch (e: Exception) {
                            AppUtils.logException(e)
                        }
                    }
                }
                (t as ImageDialogFragment).dismiss()
            }

            3 -> (t as RatingDialogFragment2).dismissForever()
            4 -> (t as InfoDialogFragment).dismiss()
            5 -> {
                val f = t as ImageAdapter
                // Only the activity lookup is a safe cast: a source that is not an
                // ImageAdapterSource throws, while a host that is not a MainActivity just skips
                // the suggestions.
                val im = f.source as ImageAdapterSource
                val a = im.activity as? MainActivity
                a?.let {
                    if (ActivityUtils.isUsable(it)) {
                        showSuggestions(it, SuggestionCallback(im))
                    }
                }
            }

            6 -> {
                val support = t as ItemClickSupport
                // Finds the row holding the clicked view; a null RecyclerView or a view outside it
                // leaves holder null and the click is ignored.
                val holder = support.recyclerView?.findContainingViewHolder(v)
                if (holder != null) {
                    support.onItemClick(support.recyclerView, holder.adapterPosition, v)
                }
            }

            7 -> (t as BaseDialog).onBackPressed()
            8 -> (t as androidx.appcompat.app.AppCompatDialog).dismiss()
            9 -> MaxNativeAdView.b(t as MaxNativeAd, v)
            10 -> {
                val f = t as MaterialDatePicker<*>
                // Enables A only once e() reports a complete selection, then toggles y.
                f.A.isEnabled = f.e().isSelectionComplete
                f.y.toggle()
                // n flips between two values: 1 becomes 0, and 0 or any other value becomes 1,
                // before i(y) and h() run with the new state.
                f.n = if (f.n == 1) 0 else 1
                f.i(f.y)
                f.h()
            }

            11 -> {
                val f = t as PlayerControlView
                // Passes the negation of k0, so each click flips that flag.
                f.k(!f.k0)
            }

            12 -> {
                val controlView = (t as o3.f_2).l
                val player = controlView.j0
                // Without a player, or when command 29 is unavailable, the click does nothing and
                // k stays open.
                if (player != null && (player as Player).isCommandAvailable(29)) {
                    val parameters = (controlView.j0 as Player).trackSelectionParameters
                    // Track selection parameters are immutable, so a builder copy is edited and
                    // the built result is assigned back to the player.
                    val builder = parameters.buildUpon()
                    builder.clearOverridesOfType(1)
                    builder.setTrackTypeDisabled(1, false)
                    (controlView.j0 as Player).trackSelectionParameters = builder.build()
                    // Slot 1 of f.j gets the audio_speech string before k is dismissed.
                    controlView.f.j[1] = controlView.resources.getString(R.string.audio_speech)
                    controlView.k.dismiss()
                }
            }

            13 -> {
                val holder = t as o3.j_2
                val position = holder.bindingAdapterPosition
                val controlView = holder.e
                val anchor = controlView.z
                // Position 0 calls d with g and position 1 calls it with i, both anchored at z;
                // any other row, including NO_POSITION (-1), just dismisses k.
                if (position == 0) {
                    controlView.d(controlView.g, anchor)
                } else if (position == 1) {
                    controlView.d(controlView.i, anchor)
                } else {
                    controlView.k.dismiss()
                }
            }

            14 -> {
                val controlView = (t as o3.f_2).l
                val player = controlView.j0
                // Uses the same guard as kind 12, so nothing happens without a player or command
                // 29.
                if (player != null && (player as Player).isCommandAvailable(29)) {
                    val parameters = (controlView.j0 as Player).trackSelectionParameters
                    val builder = parameters.buildUpon()
                    // Clears type-3 overrides, sets the ignored flags to -3, empties the preferred
                    // languages and turns off undetermined-language selection, then writes the
                    // parameters back.
                    builder.clearOverridesOfType(3)
                    builder.setIgnoredTextSelectionFlags(-3)
                    builder.setPreferredTextLanguages(*emptyArray<String>())
                    builder.setSelectUndeterminedTextLanguage(false)
                    (controlView.j0 as Player).trackSelectionParameters = builder.build()
                    controlView.k.dismiss()
                }
            }

            15 -> {
                val f = t as o3.t_2
                // g() runs on every click; q or r then starts only for the play/pause or rewind
                // button, and any other id stops after g().
                f.g()
                if (v.id == R.id.dialogPlayPauseButton) {
                    f.q.start()
                } else if (v.id == R.id.dialogRewindButton) {
                    f.r.start()
                }
            }

            // Kinds 16, 17 and the fallback pass the target and the clicked view to a static a
            // method.
            16 -> N6_2.a(t as N6_2, v)
            17 -> i2_2.a(t as i2_2, v)
            else -> l8_2.a(t as l8_2, v)
        }
    }

}
