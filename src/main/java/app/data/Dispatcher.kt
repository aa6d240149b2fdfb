/*
 * Bundles many unrelated callback and helper roles into one class with exactly two untyped slots,
 * state and holder, whose meaning depends on which constructor built the instance. Each method
 * casts those slots to the types it expects, so a method must only be called on an instance built
 * for its role, or a ClassCastException follows. For example, the formats constructor pairs with
 * createTracks and then extractMetadata, kind 15 with getRequestManager and snapshot, any other
 * kind with updateParams, and the compute-function constructor with r. Some roles keep mutable
 * state across calls, such as the lazily built span result, the Wi-Fi lock and the cached
 * snapshot.
 */
package app.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.net.wifi.WifiManager
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.work.impl.WorkDatabase_Impl
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.Format
import androidx.media3.common.util.Assertions
import androidx.media3.common.util.Log
import androidx.media3.common.util.ParsableByteArray
import androidx.media3.exoplayer.upstream.ParsingLoadable
import androidx.media3.extractor.CeaUtil
import androidx.media3.extractor.Extractor
import androidx.media3.extractor.ExtractorOutput
import androidx.media3.extractor.TrackOutput
import androidx.media3.extractor.ts.TsPayloadReader
import androidx.room.RoomSQLiteQuery
import com.airbnb.lottie.value.LottieFrameInfo
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.bumptech.glide.util.ExceptionPassthroughInputStream
import com.bumptech.glide.util.Util
import com.dropbox.core.http.StandardHttpRequestor
import com.at.MainActivity
import java.lang.reflect.Constructor
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.player.PlaylistNavigator
import app.playlist2.Playlist
import app.playlist.PlaylistOpenHandler
import app.playlist.PlaylistTransitionHandler
import app.util.LabelFormatter
import track.resolve.Track

@Suppress("UNCHECKED_CAST")
open class Dispatcher : PlaylistTransitionHandler, PlaylistOpenHandler, OnApplyWindowInsetsListener, Downsampler.DecodeCallbacks, r2.q_2, yb.Y_2<Any?>, P1.n_2<P1.y_2?> {
  /**
   * First slot; its type is fixed by the constructor used and read back by casting in each method.
   */
  @JvmField
  var state: Any? = null
  /**
   * Second slot; snapshot and updateWifiLock also use it as a lazily filled cache, where null
   * means not built yet.
   */
  @JvmField
  var holder: Any? = null

  /**
   * Playlist-navigation role: items is the ordered id list that dispatchCommand steps through, and
   * the activity is handed on to navigation.
   */
  constructor(activity: MainActivity, items: ArrayList<Any?>) {
    this.state = items
    this.holder = activity
  }

  /**
   * Generic form for roles without a typed constructor, for example a Rect and a ViewPager for
   * onApplyWindowInsets, or an activity and a label string for processMessage.
   */
  constructor(state: Any?, holder: Any?) {
    this.state = state
    this.holder = holder
  }

  /**
   * Kind 15 starts an empty map for getRequestManager and snapshot; any other kind starts one
   * reusable LottieFrameInfo for updateParams with holder null, which is what toResult returns by
   * default.
   */
  constructor(kind: Int) {
    when (kind) {
      15 -> state = HashMap<Any?, Any?>()
      else -> {
        state = LottieFrameInfo<Any?>()
        holder = null
      }
    }
  }

  /**
   * One TrackOutput slot per format, all null until createTracks fills them in the same order.
   */
  constructor(formats: List<Any?>) {
    state = formats
    holder = arrayOfNulls<TrackOutput>(formats.size)
  }

  /**
   * Both values are checked here, so a null identifier fails at construction rather than on first
   * use.
   */
  constructor(clientIdentifier: String?) {
    val httpRequestor = StandardHttpRequestor.INSTANCE
    if (clientIdentifier == null) throw NullPointerException("clientIdentifier")
    if (httpRequestor == null) throw NullPointerException("httpRequestor")
    state = clientIdentifier
    holder = httpRequestor
  }

  /**
   * Memoizing role for r: state is the compute function, holder the per-class cache map.
   */
  constructor(compute: (KClass<Any>, List<KType>) -> Any?) {
    state = compute
    holder = ConcurrentHashMap<Class<*>, yb.X_2>()
  }

  /**
   * The flag records that the supplier's class lookup failed, so createExtractor stops retrying
   * it.
   */
  constructor(constructorSupplier: A2.l_2) {
    state = constructorSupplier
    holder = AtomicBoolean(false)
  }

  constructor()

  /**
   * Moves to the id that follows the last space-separated token of from.path in the list held in
   * state. For path "a b" and list [a, b, c], lastId is b and nextId becomes to.path plus " c"; if
   * b were the list's last entry or absent, nextId is "end". A path of exactly "end" does nothing.
   */
  override suspend fun dispatchCommand(from: Playlist, to: Playlist) {
    val path = from.path
    if (path != "end")
    {
      val tokens = from.path.split(" ")
      if (tokens.isNotEmpty()) {
        val lastId = tokens.last()
        val after = state as List<*>
        val nextId =
          if (after.contains(lastId) && lastId != after.last()) "${to.path} ${after[after.indexOf(lastId) + 1]}" else "end"
        // Id of the first track, or an empty string when the source playlist has no tracks.
        val id = if (from.tracks.isNotEmpty()) (from.tracks.first() as Track).id else ""
        PlaylistNavigator.navigate(holder as MainActivity, to, lastId, nextId, false, id)
      }
    }
  }

  /**
   * Returns true in every case, but adds nothing when bit 4 of rasterizer.c is set. Otherwise the
   * result object is built on the first call, wrapping the sequence itself when it is already
   * Spannable or a SpannableString copy of it, and each later call adds one more span to that same
   * object, which getResult returns.
   */
  override fun b(sequence: CharSequence, start: Int, end: Int, rasterizer: P1.v_2): Boolean {
    if ((rasterizer.c and 4) > 0) return true
    if (state == null) {
      state = P1.y_2(if (sequence is Spannable) sequence else SpannableString(sequence))
    }
    val span = P1.w_2(rasterizer)
    (state as P1.y_2).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return true
  }

  /**
   * Lets the pager handle the insets first and stops if they were consumed. Each child then
   * receives the full insets, and the rect keeps, per side, the smallest value any child left
   * unconsumed: with a top inset of 50 where one child returns 0 and another 50, the returned top
   * is 0. The rect in state is overwritten on each call.
   */
  override fun onApplyWindowInsets(v: View, s2: WindowInsetsCompat): WindowInsetsCompat {
    val insets = ViewCompat.onApplyWindowInsets(v, s2)
    if (insets.isConsumed) return insets

    val deInset = insets.systemWindowInsetLeft
    val rect = state as Rect

    rect.apply {
      left = deInset
      top = insets.systemWindowInsetTop
      right = insets.systemWindowInsetRight
      bottom = insets.systemWindowInsetBottom
    }

    val pager = holder as androidx.viewpager.widget.ViewPager
    val childCount = pager.childCount
    for (i in 0 until childCount) {
      ViewCompat.dispatchApplyWindowInsets(pager.getChildAt(i), insets).let {
        rect.left = minOf(it.systemWindowInsetLeft, rect.left)
        rect.top = minOf(it.systemWindowInsetTop, rect.top)
        rect.right = minOf(it.systemWindowInsetRight, rect.right)
        rect.bottom = minOf(it.systemWindowInsetBottom, rect.bottom)
      }
    }

    return insets.replaceSystemWindowInsets(rect.left, rect.top, rect.right, rect.bottom)
  }

  /**
   * Runs the fetch on the IO dispatcher, then rewrites the response. A k_2 response has its client
   * error translated into a public code, with the flag set only for SERVER_ERROR; an l_2 response
   * has its payload passed, together with the request, through the function in holder. Any other
   * response type throws.
   */
  suspend fun execute(request: s9.n_2): s9.m_2 {
    val wrapper = state as Wrapper
    val response = withContext(Dispatchers.IO) { wrapper.fetch(request) } as s9.m_2
    return when (response) {
      is s9.k_2 -> {
        val clientError = response.a as i4.a_2
        val kind = clientError.a
        // Client error kinds map onto the public error codes by position
        val code = when (kind.ordinal) {
          0 -> s9.c_2.UNAUTHORIZED
          1, 2, 3 -> s9.c_2.MATCH_ATTEMPT_FAILED
          4 -> s9.c_2.INVALID_SIGNATURE
          5 -> s9.c_2.INVALID_SIGNATURE_DURATION
          else -> throw NoWhenBranchMatchedException()
        }
        s9.k_2(h4.b_2(code, clientError.b, kind == i4.b_2.SERVER_ERROR))
      }
      is s9.l_2 -> s9.l_2((holder as m4.a_2).invoke(request, response.a))
      else -> throw NoWhenBranchMatchedException()
    }
  }

  /**
   * When the wrapped stream recorded a read failure during decoding, the decoded bitmap goes back
   * to the pool before the failure is rethrown, so it is not lost.
   */
  override fun onDecodeComplete(pool: BitmapPool, source: Bitmap?) {
    val exception = (holder as ExceptionPassthroughInputStream).exception
    if (exception != null) {
      if (source != null) pool.put(source)
      throw exception
    }
  }

  fun extractMetadata(timeUs: Long, data: ParsableByteArray) {
    // Nine bytes cover the two ints and the one byte read below; shorter data is ignored.
    if (data.bytesLeft() < 9) return

    val userDataStartCode = data.readInt()
    val userDataIdentifier = data.readInt()
    val userDataTypeCode = data.readUnsignedByte()

    // 434 is the user data start code, 1195456820 is "GA94"
    if (userDataStartCode == 434 && userDataIdentifier == 1195456820 && userDataTypeCode == 3) {
      // Needs createTracks to have run first, because the holder array must contain real outputs
      // for the captions to be written.
      CeaUtil.consume(timeUs, data, holder as Array<TrackOutput>)
    }
  }

  /**
   * Opens one output track per input format in list order, so holder index i matches format i. A
   * format whose sample type is neither CEA-608 nor CEA-708 fails the check with an
   * IllegalArgumentException after its track was already opened. The new format copies only the
   * caption-related fields and takes its id from the generator.
   */
  fun createTracks(output: ExtractorOutput, idGenerator: TsPayloadReader.TrackIdGenerator) {
    val outputs = holder as Array<TrackOutput?>
    for (i in outputs.indices) {
      // Must run before trackId and formatId are read, since they report the id that was just
      // generated.
      idGenerator.generateNewId()

      output.track(idGenerator.trackId, 3).let { trackOutput ->
        val format = (state as List<*>)[i] as Format
        val streamMimeType = format.sampleMimeType
        val isClosedCaption = "application/cea-608" == streamMimeType || "application/cea-708" == streamMimeType
        Assertions.checkArgument(isClosedCaption, "Invalid closed caption MIME type provided: $streamMimeType")

        val builder = Format.Builder()
        builder.setId(idGenerator.formatId)
        builder.setContainerMimeType("video/mp2t")
        builder.setSampleMimeType(streamMimeType)
        builder.setSelectionFlags(format.selectionFlags)
        builder.setLanguage(format.language)
        builder.setAccessibilityChannel(format.accessibilityChannel)
        builder.setInitializationData(format.initializationData)
        trackOutput.format(builder.build())

        outputs[i] = trackOutput
      }
    }
  }

  override fun getResult(): P1.y_2? = state as P1.y_2?

  fun findDependentWorkIds(s: String?): ArrayList<String?> {
    val _tmp = RoomSQLiteQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1)
    if (s == null) _tmp.bindNull(1) else _tmp.bindString(1, s)
    return (state as WorkDatabase_Impl).run {
      // Room throws here when this is called from within a suspending transaction.
      assertNotSuspendingTransaction()
      val cursor = query(_tmp)
      try {
        val size = cursor.count
        val dest = ArrayList<String?>(size)
        while (cursor.moveToNext()) {
          dest.add(if (cursor.isNull(0)) null else cursor.getString(0))
        }
        dest
      }
      finally {
        cursor.close()
        _tmp.release()
      }
    }
  }

  /**
   * Returns null once the supplier's class has proven absent; the flag remembers this, so later
   * calls skip the lookup. The lookup runs under the flag's lock so that concurrent callers do not
   * race on it, while the constructor is invoked outside the lock with the given arguments.
   */
  fun createExtractor(vararg args: Any?): Extractor? {
    val lock = holder as AtomicBoolean
    val constructor: Constructor<*>? = synchronized(lock) {
      if (!(holder as AtomicBoolean).get()) {
        try {
          (state as A2.l_2).d()
        } catch (e: ClassNotFoundException) {
          (holder as AtomicBoolean).set(true)
          null
        } catch (e: Exception) {
          throw RuntimeException("Error instantiating extension", e)
        }
      }
      else null
    }
    if (constructor == null) return null
    return try {
      constructor.newInstance(*args) as Extractor
    } catch (e: Exception) {
      throw IllegalStateException("Unexpected error creating extractor", e)
    }
  }

  /**
   * Reads the current value of the Compose state kept in holder.
   */
  fun getState(): B0.w_2 = (holder as MutableState<*>).value as B0.w_2

  /**
   * Keeps one RequestManager per Lifecycle in the map in state, creating it on the first request
   * for that lifecycle and registering a listener built from this and the lifecycle. onStart is
   * called only at creation and only for a main request; later calls return the cached manager
   * unchanged.
   */
  fun getRequestManager(context: Context, glide: Glide, lifecycle: androidx.lifecycle.Lifecycle, fragmentManager: androidx.fragment.app.FragmentManager, isMainRequest: Boolean): RequestManager {
    Util.assertMainThread()
    Util.assertMainThread()
    val managers = state as HashMap<Any?, Any?>
    var manager = managers[lifecycle] as RequestManager?
    if (manager == null) {
      val glideLifecycle = u6.h_2(lifecycle)
      val treeNode = o6.G_2(this, fragmentManager)
      manager = RequestManager(glide, glideLifecycle, treeNode, context)
      managers[lifecycle] = manager
      glideLifecycle.addListener(u6.j_2(this, lifecycle))
      if (isMainRequest) manager.onStart()
    }
    return manager
  }

  /**
   * Wraps the parser from the object in state together with the list in holder, using Wrapper kind
   * 18, the same pairing that x builds.
   */
  override fun l(): ParsingLoadable.Parser<Any?> = Wrapper(18, (state as r2.q_2).l(), holder as List<*>)

  /**
   * Copies the map into an unmodifiable map once and keeps it in holder; while holder stays
   * non-null, later changes to the map are not reflected. Synchronized so that concurrent first
   * calls build only one copy.
   */
  @Synchronized
  fun snapshot(): Map<Any?, Any?> {
    if (holder == null) {
      holder = Collections.unmodifiableMap(HashMap(state as HashMap<Any?, Any?>))
    }
    return holder as Map<Any?, Any?>
  }

  /**
   * Default result is whatever holder contains, which is null for the kind constructor; the method
   * is open so a subclass can compute a value from frameInfo.
   */
  open fun toResult(frameInfo: LottieFrameInfo<Any?>): Any? = holder

  /**
   * Glide calls this when it starts reading image bounds; it fixes the mark limit of the stream
   * held in state.
   */
  override fun onObtainBounds() {
    val stream = state as RecyclableBufferedInputStream
    stream.fixMarkLimit()
  }

  /**
   * The single LottieFrameInfo is overwritten on every call, so a caller must not keep it between
   * frames.
   */
  fun updateParams(startFrame: Float, endFrame: Float, startValue: Any?, endValue: Any?, linearProgress: Float, interpolatedProgress: Float, overallProgress: Float): Any? {
    val frameInfo = state as LottieFrameInfo<Any?>
    frameInfo.set(startFrame, endFrame, startValue, endValue, linearProgress, interpolatedProgress, overallProgress)

    return toResult(frameInfo)
  }

  /**
   * Creates the lock lazily on the first enabled call, from the Context in state; if the lock
   * never gets created, the method returns. The lock is not reference counted, so one release
   * undoes any number of acquires. It is held only while both flags are true, and any other pair
   * releases it.
   */
  fun updateWifiLock(enabled: Boolean, lockAcquired: Boolean) {
    if (enabled && holder == null) {
      val wifiManager = (state as Context).applicationContext.getSystemService("wifi") as WifiManager?
      if (wifiManager == null) {
        Log.w("WifiLockManager", "WifiManager is null, therefore not creating the WifiLock.")
        return
      }

      holder = wifiManager.createWifiLock(3, "ExoPlayer:WifiLockManager").apply {
        setReferenceCounted(false)
      }
    }
    val wifiLock = holder as WifiManager.WifiLock? ?: return
    if (enabled && lockAcquired) wifiLock.acquire() else wifiLock.release()
  }

  /**
   * Memoizes the compute function per Java class and then per list of argument types. Failures are
   * cached too, because runCatching stores the thrown exception as the Result. Under concurrent
   * first calls the function may run more than once for one key, but getOrPut keeps a single
   * stored result.
   */
  override fun r(key: KClass<Any>, types: ArrayList<KType>): Result<Any?> {
    val caches = holder as ConcurrentHashMap<Class<*>, yb.X_2>
    val cache = caches.getOrPut(key.java) { yb.X_2() }
    val wrappedTypes = types.map { yb.I_2(it) }
    val entries = cache.a as ConcurrentHashMap<List<yb.I_2>, Result<Any?>>
    return entries.getOrPut(wrappedTypes) {
      runCatching { (state as (KClass<Any>, List<KType>) -> Any?).invoke(key, types) }
    }
  }

  /**
   * Formats the label in holder on the caller's context, then opens the playlist on the IO
   * dispatcher.
   */
  override suspend fun processMessage(playlist: Playlist) {
    val label = LabelFormatter.format(holder as String)
    val activity = state as MainActivity
    withContext(Dispatchers.IO) {
      PlaylistNavigator.open(playlist, activity, label, "")
    }
  }

  /**
   * Builds a parser from the playlist and the previous one, and wraps it with the list in holder,
   * as l does.
   */
  override fun x(playlist: r2.n_2, previous: r2.k_2?): ParsingLoadable.Parser<Any?> {
    val parser = r2.p_2(playlist, previous)
    val streamKeys = holder as List<*>
    return Wrapper(18, parser, streamKeys)
  }
}
