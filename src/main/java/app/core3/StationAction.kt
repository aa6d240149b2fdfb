/*
 * Handles a station click whose untyped arguments are cast according to kind. Kind 0 downloads the
 * track in the main activity's scope. Any other kind treats the arguments as Compose states and a
 * callback. Every parameter is Any, so arguments that do not match the kind show up only as cast
 * failures at invoke time.
 */
package app.core3

import android.content.Context
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import com.at.BaseApplication
import com.at.MainActivity
import kotlinx.coroutines.launch
import track.resolve.Track

class StationAction(val context: Any, val station: Track, val view: Any, val progressBar: Any, val selected: Any, val activity: Any, val kind: Int) : () -> Unit {
	override fun invoke() {
		when (kind) {

			0 -> {
				// The download is skipped when no main activity exists.
				val mainActivity = BaseApplication.mainActivity
				if (mainActivity != null) {
					mainActivity.lifecycleScope.launch {
						downloadTrackCoroutine(
							context as Context,
							station,
							view as ImageView,
							progressBar as ProgressBar,
							selected as () -> Unit,
							activity as MainActivity
						)
					}
				}
			}

			else -> {
				// While the context state is true, only the progress state is raised. Otherwise,
				// reselecting the current station raises the activity state, and a different
				// station goes to the view callback.
				if ((context as MutableState<*>).value as Boolean) {
					(progressBar as MutableState<Boolean>).value = true
				} else {
					if ((selected as MutableState<Track>).value == station) {
						(activity as MutableState<Boolean>).value = true
					} else {
						(view as (Track) -> Unit).invoke(station)
					}
				}
			}
		}
	}
}
