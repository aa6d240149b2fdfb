/*
 * Gathers static helpers for a music app around one abstract base. generatePlaylist sends a
 * genre-and-prompt request to a chat reply routine, parses the reply into a named Playlist of
 * artist/title tracks and stores it. writeTrackFiles and readTrackDetails work as a pair: the
 * details file is written in a fixed line order, and the reader takes it back by index through
 * trimValue. Other helpers check arguments, pack two ints into a Long, copy bytes out of a
 * ReadBuffer, close writers with suppressed errors and update UI state on the main activity.
 * getTagHolder attaches one TagHolder per view, and disposeViews later walks those holders to
 * release their hooks.
 */
package app.playlist

import androidx.appcompat.app.AlertDialog.Builder as DialogBuilder
import android.app.Activity
import android.content.Context
import android.database.sqlite.SQLiteException
import android.media.AudioRecord
import android.view.View
import android.widget.Toast
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import app.chat.ChatMessage
import app.chat.GenerateReplyCoroutine
import app.chat.MusicDetails
import app.pelririx.PelriRixDetails
import app.playlist2.Playlist
import appcontext.ApplicationContextHolder
import com.google.common.util.concurrent.AbstractFuture
import async.CallbackNode
import async.WaiterNode
import bytes.ReadBuffer
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.core2.AppGlobals
import app.core2.ErrorReporter
import app.core2.NowPlaying
import kotlinx.coroutines.channels.SendChannel
import app.ui.dialogs.DialogActionListener
import app.ui.dialogs.DialogCancelListener
import app.ui.dialogs.RatePromptClickListener
import events.PlaylistPositionEvent
import geometry.PackedPoint
import app.database.useDatabase
import app.database.IoContext
import app.core8.SnackbarHelper
import androidx.compose.ui.unit.Density
import io.ktor.util.StringValues
import paragraph.TextSource
import ratings.StoreGeneratedPlaylist
import shared.copyBytes
import app.util.logEvent
import storage.PreferenceStore
import app.wrapper.TaggedHolder
import tags.TagHolder
import app.task.SwitchTask
import androidx.compose.ui.text.TextStyle
import textlayout.TextBlock
import track.resolve.Track
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontFamily.Resolver as FontResolver
import app.ui.ToastHelper
import app.core3.ActivityUtils
import app.core3.RemoteConfigKeys
import app.view.walk.viewTreeWalkCoroutine
import java.io.Closeable
import java.io.EOFException
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.Calendar
import java.util.UUID
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

abstract class PlaylistHelpers {

	companion object {
		/**
		 * Returns the trimmed text after the first '='.
		 */
		@JvmStatic
		fun trimValue(value: String): String {
			// substringAfter returns the whole string when there is no '=', so such a line comes
			// back trimmed but otherwise whole; only the first '=' splits, so "prompt = a=b" gives
			// "a=b".
			return value.substringAfter("=")
				.trim()
		}

		@JvmField
		var seedOffset: Long = 0x01L
		/**
		 * With its initial 0x1A (26) this bounds the random thumbnail suffix in generatePlaylist:
		 * nextInt(1, 27) yields 1 to 26.
		 */
		@JvmField
		var trackIndexBase: Long = 0x1AL
		@JvmField
		var audioRecord: AudioRecord? = null
		@JvmField
		var recordingEnabled = false
		@Volatile
		@JvmField
		var preferenceStore: PreferenceStore? = null
		/**
		 * Volatile so that the unlocked first read in getLauncher sees an instance fully published
		 * by the thread that created it under the lock.
		 */
		@Volatile
		@JvmField
		var launcher: TaggedHolder? = null

		/**
		 * Options.playlistPosition is always stored; the PlaylistPositionEvent is posted only when
		 * a NowPlaying instance exists and updateState is true, and in that case the store is
		 * repeated under AppGlobals.lock before the event goes out.
		 */
		@JvmStatic
		fun updatePlaylistPosition(playlistPosition: Int, updateState: Boolean) {
			Options.playlistPosition = playlistPosition
			if (NowPlaying.instance == null) return
			Options.playlistPosition = playlistPosition
			if (updateState) {
				synchronized(AppGlobals.lock) { Options.playlistPosition = playlistPosition }
				ActivityUtils.postEvent(PlaylistPositionEvent())
			}
		}

		/**
		 * The three buttons and the cancel action are each handled by a listener built with an int
		 * code: delete uses RatePromptClickListener code 0, overwrite uses code 1, and retry uses
		 * DialogActionListener code 0.
		 */
		@JvmStatic
		fun showConfirmDialog(activity: MainActivity?) {
			// Not after Rate, No thanks or a low rating (dismissForever): the prompt is not to come back.
			if (activity == null || Options.noRatePrompt) return
			if (!ActivityUtils.isAlive(activity)) {
				return
			}
			val confirmationDialogView = DialogBuilder(activity, ToastHelper.dialogTheme)
			val message =
				activity.getString(R.string.playlist_unreadable)
			val builder =
				confirmationDialogView
			builder.setMessage(message)
			confirmationDialogView.setPositiveButton(
				activity.getString(R.string.delete), RatePromptClickListener(activity, 0)
			)
			builder.setOnCancelListener(
				DialogCancelListener(activity, 0))
			confirmationDialogView.setNegativeButton(
				activity.getString(R.string.overwrite), RatePromptClickListener(activity, 1)
			)
			val buttonLabel = activity.getString(R.string.retry)
			val actionHandler =
				DialogActionListener(0)
			builder.setNeutralButton(buttonLabel, actionHandler)
			confirmationDialogView.show()
		}

		@JvmStatic
		suspend fun generatePlaylist(
			activity: Activity,
			genre: String,
			context: String
		): Playlist {
			val responseMessage = MusicDetails()
			val endTrackId = ArrayList<ChatMessage>()
			val deferredResult = androidx.lifecycle.MutableLiveData<List<ChatMessage>>()

			// The prompt fixes the reply format that the parser below relies on: a name line
			// first, then one "artist - title" per line.
			val question = "\n        Generate 30 tracks playlist in form of artist - title on each line.\n        Genre: " +
				genre + " \n        Prompt: " + context +
				"\n         \n        Don't put any information besides the artist and title and generated playlist name. \n        Example:\n        Playlist name\n        artist1 - title1\n        ...\n        artistN - titleN\n    "

			try {
				// Any failure of the reply call but a cancellation shows a toast and returns an empty Playlist.
				// Nothing is imported.
				withContext(Dispatchers.IO) { GenerateReplyCoroutine(
					endTrackId, question, responseMessage, false, deferredResult)() }
			} catch (t: Exception) {
				if (t is kotlinx.coroutines.CancellationException) throw t
				logEvent("gemini_call_playlistgen_error")
				ToastHelper.showToast(activity, R.string.playlists_gen_rate_limit_error,
						Toast.LENGTH_LONG)
				// return empty playlist instead
				return Playlist()
			}
			logEvent("gemini_call_playlistgen")
			// Example: the reply "Road Mix\nA - B\nnotes\nC - D - E" gives the name "Road Mix" and
			// one track A/B; "notes" has no separator and "C - D - E" splits into three parts, so
			// both are dropped.
			val lines = responseMessage.message.split("\n")
			val generatedPlaylist = Playlist(type = 170)
			generatedPlaylist.tracks = ArrayList()

			// Seeded from the clock, so the thumbnails picked differ between calls.
			val random = Random(System.currentTimeMillis())
			for (line in lines) {
				// The check runs on every line, so a blank or "**" first line leaves the name
				// empty and the next line is tried as the name instead.
				if (generatedPlaylist.name.isEmpty()) {
					// The first line of the reply is the playlist name
					generatedPlaylist.name = line.replace("**", "").trim()
				} else {
					val songLine =
						line.split(" - ")
					if (songLine.size == 2) {
						// This value is the exclusive upper bound of nextInt, so suffixes run from
						// 1 to trackIndexBase; trackIndexBase must stay at least 1, or nextInt(1,
						// 1) throws IllegalArgumentException.
						val normalizedId = (trackIndexBase + 1L).toInt()
						val trackList =
							generatedPlaylist.tracks
						trackList.add(
							Track(id = UUID.randomUUID().toString().replace("-", ""),
								artist = songLine[0], title = songLine[1],
								thumbnail = RemoteConfigKeys.trackImagePrefix.value + random.nextInt(1,
									normalizedId), type = 170))
					}
				}
			}
			// The playlist cover falls back to the first track's thumbnail; with no tracks it
			// stays as it was.
			if (generatedPlaylist.thumbnail.isEmpty() && generatedPlaylist.tracks.isNotEmpty()) {
				generatedPlaylist.thumbnail = generatedPlaylist.tracks[0].thumbnail
			}
			// trackCount is set just before storing, so it matches the parsed list; the store
			// itself runs on IoContext.dispatcher.
			generatedPlaylist.trackCount = generatedPlaylist.tracks.size
			val task = StoreGeneratedPlaylist(generatedPlaylist)
			withContext(IoContext.dispatcher) { useDatabase(task, activity) }
			logEvent("playlistgen_success")

			return generatedPlaylist
		}

		@JvmStatic
		fun deliverResult(
			channel: SendChannel<Any?>,
			element: Any?
		) {
			// trySend fails at once when the channel's buffer is full or the channel is closed;
			// the fallback send then blocks the calling thread until there is room, and throws if
			// the channel is closed.
			val result = channel.trySend(element)
			if (result.isFailure) {
				// Falls back to a blocking delivery when the immediate offer fails
				runBlocking(EmptyCoroutineContext) { channel.send(element) }
			}
		}

		@JvmStatic
		fun packInts(a: Int, b: Int): Long {
			// The mask keeps a negative b from sign-extending into the high half: packInts(1, -1)
			// gives 0x1FFFFFFFF, while without the mask the result would be -1.
			val lowBits = b.toLong() and 0xffffffffL
			val highBits = a.toLong() shl 32
			return lowBits or highBits
		}

		@JvmStatic
		fun packDimensions(value: Long): Long {
			// Both coordinates are rounded to the nearest whole number and repacked with x in the
			// high 32 bits and y in the low 32 bits, the same layout as packInts.
			val x = Math.round(PackedPoint.x(value))
			val y = Math.round(PackedPoint.y(value))
			return x.toLong() shl 32 or (y.toLong() and 0xffffffffL)
		}

		@JvmStatic
		fun createPlayer(
			text: String,
			style: TextStyle,
			size: Long,
			density: Density,
			fontResolver: FontResolver,
			maxLines: Int,
			mode: Int
		): TextBlock {
			// Only text, style, density, fontResolver, maxLines and size reach the TextBlock; the
			// source gets two empty lists and the block a fixed false.
			return TextBlock(TextSource(text, style, emptyList(), emptyList(), fontResolver, density), maxLines, false, size)
		}

		/**
		 * Releases the hooks held by every view of the tree walk, last registered first.
		 */
		@JvmStatic
		fun disposeViews(view: View) {
			// iterator builds a lazy sequence, so views are visited one at a time as the walk
			// yields them.
			val views = iterator { viewTreeWalkCoroutine(view) }
			while (views.hasNext()) {
				// getTagHolder attaches an empty holder to any view that had none, so after the
				// walk every visited view carries a TagHolder.
				val tagHolder = getTagHolder(views.next()).hooks
				for (i in tagHolder.lastIndex downTo 0) {
					tagHolder[i].target.release()
				}
			}
		}

		@JvmStatic
		fun checkArgument(message: String, isInvalid: Boolean) {
			// Throws when isInvalid is false and returns quietly when it is true.
			if (!isInvalid) {
				throw IllegalArgumentException(message)
			}
		}

		@JvmStatic
		fun checkNonNegative(x: Int) {
			if (x < 0) {
				throw IllegalArgumentException()
			}
		}

		@JvmStatic
		fun requireNonNullWithMessage(x: Any?, message: String) {
			if (x == null) {
				throw NullPointerException(message)
			}
		}

		@JvmStatic
		fun checkRange(start: Int, end: Int, size: Int) {
			// Bounds are checked before order, so (4, 6, 5) throws IndexOutOfBoundsException,
			// while (3, 1, 5) passes the bounds and throws IllegalArgumentException; start == end
			// is allowed as an empty range.
			if (start < 0 || end > size) {
				throw IndexOutOfBoundsException(
					"fromIndex: " + start + ", toIndex: " + end + ", size: " + size)
			}
			if (start > end) {
				throw IllegalArgumentException("fromIndex: $start > toIndex: $end")
			}
		}

		@JvmStatic
		fun closeSuppressed(closeable: Closeable?, exception: Throwable?) {
			// A null closeable is a no-op. With no primary exception, a close failure propagates;
			// with one, the close failure is attached as suppressed so the primary stays the one
			// thrown, as try-with-resources does.
			if (closeable == null) return
			if (exception == null) {
				closeable.close()
			} else {
				try {
					closeable.close()
				} catch (closeException: Throwable) {
					exception.addSuppressed(closeException)
				}
			}
		}

		@JvmStatic
		fun writeTrackFiles(
			pelriRixDetails: PelriRixDetails,
			descriptionFile: String,
			detailsFile: String
		) {
			val keywords = pelriRixDetails.keywords
			val sfx = pelriRixDetails.sfx
			val prompt = pelriRixDetails.prompt
			val description = pelriRixDetails.description
			val subtitle = pelriRixDetails.subtitle
			val title = pelriRixDetails.title
			// Current year
			val year: Int = Calendar.getInstance()[Calendar.YEAR]
			val descriptionTarget = File(descriptionFile)
			val charset = Charset.forName("UTF-8")
			// FileOutputStream truncates an existing file, so each call replaces both files rather
			// than appending to them.
			val text = OutputStreamWriter(FileOutputStream(descriptionTarget), charset).buffered()
			try {
				if (subtitle.isNotEmpty()) {
					text.write("$title ($subtitle)\n")
				} else {
					text.write("$title\n")
				}
				text.write("\n")
				text.write("$description\n")
				text.write("\n")
				text.write("$prompt\n")
				text.write("$sfx\n")
				text.write("\n")
				text.write("$keywords\n")
				text.write("\n")
				text.write("Created by Sample App\n")
				text.write("https://www.sampleapp.example\n\n")
				text.write("Copyright \u00a9 $year Example Corp.\n")
			} catch (throwable: Throwable) {
				// Any close failure is attached to the write error, which is then rethrown; on
				// success the later call closes normally and lets a close failure surface.
				closeSuppressed(text, throwable)
				throw throwable
			}
			closeSuppressed(text, null)

			// details file
			val txtDetails = File(detailsFile)
			val detailsCharset = Charset.forName("UTF-8")
			val textDetails = OutputStreamWriter(FileOutputStream(txtDetails), detailsCharset).buffered()
			try {
				// This order is the layout readTrackDetails reads by index: the title at lines[0],
				// genre through promptInput at lines[1] to lines[13], then a blank line and the
				// credit line.
				val line1 = if (subtitle.isNotEmpty()) "title = $title ($subtitle)" else "title = $title"
				textDetails.write(line1 + "\n")
				StringBuilder().append(line1).append("\n")
				val lines = listOf(
					"genre = ${pelriRixDetails.genre}",
					"prompt = $prompt",
					"coverArtPrompt = ${pelriRixDetails.coverArtPrompt}",
					"coverArtNoLabelPrompt = ${pelriRixDetails.coverArtNoLabelPrompt}",
					"sfx = $sfx",
					"vocals = ${pelriRixDetails.vocals}",
					"vocalsStructured = ${pelriRixDetails.vocalsStructured}",
					"description = $description",
					"keywords = $keywords",
					"codeName = ${pelriRixDetails.codeName}",
					"bpm = ${pelriRixDetails.bpm}",
					"genreInput = ${pelriRixDetails.genreInput}",
					"promptInput = ${pelriRixDetails.promptInput}",
					"",
					"Created by Sample App",
					"https://www.sampleapp.example",
					"",
					"Copyright \u00a9 $year Example Corp."
				)
				for (line in lines) {
					textDetails.write(line + "\n")
					StringBuilder().append(line).append("\n")
				}
			} catch (throwable: Throwable) {
				closeSuppressed(textDetails, throwable)
				throw throwable
			}
			closeSuppressed(textDetails, null)
		}

		@JvmStatic
		fun getLauncher(context: Context): TaggedHolder {
			val applicationContext = context.applicationContext
			// Double-checked locking: the unlocked read skips the lock once an instance exists,
			// and the second read inside the lock keeps two threads from each creating one.
			var instance = launcher

			if (instance == null) {
				synchronized(TaggedHolder::class.java) {
					instance = launcher
					if (instance == null) {
						// Built from the application context, so the cached holder does not keep
						// the passed-in activity alive.
						instance = TaggedHolder(
							ApplicationContextHolder(applicationContext), 0)
						launcher = instance
					}
				}
			}
			return instance!!
		}

		/**
		 * Waits briefly when the database is locked; any other error is rethrown.
		 */
		@JvmStatic
		fun retryOnDatabaseLock(e: SQLiteException) {
			// Every error is reported first, including each cause visited by the recursion, so one
			// nested error can be reported more than once.
			ErrorReporter.report(e)
			// A lock is recognised by the exception class name or by its message text; on a match
			// the thread sleeps 100 ms and the method returns normally so the caller can retry.
			if (e::class.java.name.contains("SQLiteDatabaseLockedException")
				|| e.message?.contains("database is locked") == true) {
				try {
					Thread.sleep(100L)
				} catch (e1: InterruptedException) {
					// Restores the interrupt flag that catching InterruptedException cleared, so
					// callers can still see the interruption.
					Thread.currentThread().interrupt()
				}
			} else if (e.cause != null && e.cause is SQLiteException) {
				// Only a SQLiteException cause is followed. If no level is a lock error, the
				// innermost SQLiteException reached is thrown, not the one passed in: an outer
				// non-lock error wrapping another non-lock error throws the inner one.
				retryOnDatabaseLock(e.cause as SQLiteException)
			} else {
				throw e
			}
		}

		@JvmStatic
		fun resetLocalPageIndex() {
			val activityInstance = BaseApplication.mainActivity
			if (activityInstance == null || !ActivityUtils.isAlive(activityInstance)) {
				return
			}
			// With a live activity, every call collapses the sheet and shows the message; only a
			// nonzero page index is reset to 0 and followed by a SwitchTask(2) posted to the main
			// handler.
			activityInstance.collapseSheet()
			SnackbarHelper.show(R.string.cant_process_block)
			if (Options.localPageIndex == 0) {
				return
			}
			Options.localPageIndex = 0
			activityInstance.mainHandler.post(SwitchTask(2))
		}

		@JvmStatic
		fun isSheetExpanded(behavior: BottomSheetBehavior<*>): Boolean {
			return behavior.state == BottomSheetBehavior.STATE_EXPANDED
		}

		@JvmStatic
		fun computeFlags(f: FontWeight, mask: Int): Int {
			// FontWeight.SemiBold is 600, so Bold (700) sets bit 1 and Medium (500) does not; an
			// italic style sets bit 2, so bold italic gives 3.
			val supportsRoundingFlag = f.weight >= FontWeight.SemiBold.weight
			val supportsIgnoreFilterFlag = FontStyle(mask) == FontStyle.Italic

			return when {
				supportsRoundingFlag && supportsIgnoreFilterFlag -> 3
				supportsRoundingFlag -> 1
				supportsIgnoreFilterFlag -> 2
				else -> 0
			}
		}

		@JvmStatic
		fun getTagHolder(view: View): TagHolder {
			// The holder lives under the R.id.ZSTagHolder tag, so repeated calls for one view
			// return the same instance that disposeViews later reads.
			val existingHolder = view.getTag(R.id.ZSTagHolder) as TagHolder?
			if (existingHolder != null) {
				return existingHolder
			}
			val newHolder = TagHolder()
			view.setTag(R.id.ZSTagHolder, newHolder)
			return newHolder
		}

		@JvmStatic
		fun forEachEntry(source: StringValues, action: (String, List<String>) -> Unit) {
			for (entry in source.entries()) {
				action.invoke(entry.key, entry.value)
			}
		}

		@JvmStatic
		fun buildZeroList(count: Int): String {
			val resultBuilder = StringBuffer()
			// Example: a count of 3 gives "0,0,0"; a zero or negative count leaves the buffer
			// empty and returns "", which is why the trailing-comma removal is guarded.
			for (i in 0 until count) {
				resultBuilder.append("0,")
			}
			if (resultBuilder.isNotEmpty()) resultBuilder.deleteCharAt(resultBuilder.length - 1)
			return resultBuilder.toString()
		}

		@JvmStatic
		fun readFully(source: ReadBuffer, destination: ByteBuffer, length: Int) {
			val memory = source.memory
			val readPosition = source.readPosition
			// Fails before touching either buffer when fewer than length bytes lie between the
			// read and write positions, so a short read leaves source and destination unchanged.
			if (source.writePosition - readPosition < length) {
				throw EOFException("Not enough bytes to read a buffer content of size $length.")
			}
			val limit = destination.limit()
			try {
				(destination as Buffer).limit(destination.position() + length)
				copyBytes(memory, destination, readPosition)
			} finally {
				(destination as Buffer).limit(limit)
			}
			// The read position advances only after the copy returns.
			source.discard(length)
		}

		@JvmStatic
		fun readTrackDetails(detailsFile: String): PelriRixDetails {
			val file = File(detailsFile)
			val charset = Charset.forName("UTF-8")
			// The file needs at least 16 lines, or the indexed reads below throw
			// IndexOutOfBoundsException.
			val lines = file.readLines(charset)
			val titleLine = trimValue(lines[0])
			// A title line of the form "title (subtitle)" is split into both parts
			val titleParts =
				if (titleLine.contains("(") && titleLine.contains(")")) {
					val parts = titleLine.split("(")
					val mainTitle = parts[0].trim()
					val subtitlePart = parts[1].removeSuffix(")").trim()
					Pair(mainTitle, subtitlePart)
				} else {
					Pair(titleLine, "")
				}
			val title = titleParts.first
			val subtitle = titleParts.second
			val genre = trimValue(lines[1])
			val prompt = trimValue(lines[2])
			val coverArtPrompt = trimValue(lines[3])
			val coverArtNoLabelPrompt = trimValue(lines[4])
			val sfx = trimValue(lines[5])
			val vocals = trimValue(lines[6])
			val vocalsStructured = trimValue(lines[7])
			val description = trimValue(lines[8])
			val keywords = trimValue(lines[9])
			val codeName = trimValue(lines[10])
			val bpm = trimValue(lines[11])
			val genreInput = trimValue(lines[12])
			val promptInput = trimValue(lines[13])
			// As writeTrackFiles lays the file out, lines[14] is blank, so footer comes back
			// empty; lines[15] has no '=', so credits is the whole credit line, trimmed.
			val footer = trimValue(lines[14])
			val credits = trimValue(lines[15])
			return PelriRixDetails(
				title, genre, bpm, prompt, coverArtPrompt, coverArtNoLabelPrompt, sfx, vocals,
				vocalsStructured, description, keywords, subtitle, codeName,
				genreInput = genreInput, promptInput = promptInput, footer = footer, credits = credits
			)
		}
	}

	/**
	 * Each swap receives an AbstractFuture, an expected value and an update, and returns a
	 * Boolean; which field it changes, and how, is left to the subclass.
	 */
	abstract fun swapListener(result: AbstractFuture<*>, expected: CallbackNode?, update: CallbackNode?): Boolean

	abstract fun swapValue(result: AbstractFuture<*>, expected: Any?, update: Any?): Boolean

	abstract fun swapWaiter(result: AbstractFuture<*>, expected: WaiterNode?, update: WaiterNode?): Boolean

	@Throws(InvalidProtocolBufferException::class)
	abstract fun decodeString(bytes: ByteArray, offset: Int, length: Int): String

	abstract fun encodeString(text: String, bytes: ByteArray, offset: Int, length: Int): Int

	abstract fun linkWaiter(waiter: WaiterNode, next: WaiterNode?)

	abstract fun assignThread(waiter: WaiterNode, thread: Thread?)
}
