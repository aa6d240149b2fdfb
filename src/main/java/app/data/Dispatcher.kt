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
import com.at.MainActivity
import java.lang.reflect.Constructor
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.reflect.KClass
import kotlin.reflect.KType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.core.AdHelper
import app.player.PlaylistNavigator
import app.playlist2.Playlist
import app.playlist.PlaylistOpenHandler
import app.playlist.PlaylistTransitionHandler
import app.util.LabelFormatter
import track.resolve.Track

/**
 * Each constructor puts different types into state and holder, and each method casts them back, so
 * a method only works on an instance built by its matching constructor.
 */
@Suppress("UNCHECKED_CAST")
open class Dispatcher : PlaylistTransitionHandler, PlaylistOpenHandler, z1.w_2, o6.q_2, r2.q_2, yb.Y_2<Any?>, P1.n_2<P1.y_2?> {
  @JvmField
  var state: Any? = null
  @JvmField
  var holder: Any? = null

  constructor(activity: AdHelper, items: ArrayList<Any?>) {
    this.state = items
    this.holder = activity
  }

  constructor(state: Any?, holder: Any?) {
    this.state = state
    this.holder = holder
  }

  constructor(kind: Int) {
    when (kind) {
      15 -> state = HashMap<Any?, Any?>()
      else -> {
        state = I4.b_2()
        holder = null
      }
    }
  }

  constructor(formats: List<Any?>) {
    state = formats
    holder = arrayOfNulls<E2.I_2>(formats.size)
  }

  constructor(clientIdentifier: String?) {
    val httpRequestor = Y6.d_2.d
    if (clientIdentifier == null) throw NullPointerException("clientIdentifier")
    if (httpRequestor == null) throw NullPointerException("httpRequestor")
    state = clientIdentifier
    holder = httpRequestor
  }

  constructor(compute: (KClass<Any>, List<KType>) -> Any?) {
    state = compute
    holder = ConcurrentHashMap<Class<*>, yb.X_2>()
  }

  constructor(constructorSupplier: A2.l_2) {
    state = constructorSupplier
    holder = AtomicBoolean(false)
  }

  constructor()

  /**
   * A from.path of "end" ends navigation. The last space-separated token is looked up in the
   * ordered list in state, and the id after it is appended to to.path. With path "a b" and list
   * [b, c], nextId is "<to.path> c". A token that is missing or last gives "end".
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
        // With no tracks, an empty id is passed.
        val id = if (from.tracks.isNotEmpty()) (from.tracks.first() as Track).id else ""
        PlaylistNavigator.navigate(holder as MainActivity, to, lastId, nextId, false, id)
      }
    }
  }

  override fun b(sequence: CharSequence, start: Int, end: Int, rasterizer: P1.v_2): Boolean {
    // When bit 4 of c is set, no span is added, but the call still reports success.
    if ((rasterizer.c and 4) > 0) return true
    // The spannable is built on the first span and reused after that; a non-Spannable sequence is
    // copied first.
    if (state == null) {
      state = P1.y_2(if (sequence is Spannable) sequence else SpannableString(sequence))
    }
    val span = P1.w_2(rasterizer)
    (state as P1.y_2).setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return true
  }

  override fun c(v: View, s2: z1.s0_2): z1.s0_2 {
    val insets = app.view.walk.T_2.i(v, s2)
    // When this check holds, the insets are returned without visiting children.
    if (insets.a.n()) return insets

    val deInset = insets.b()
    // rect starts at the parent's insets, and each child can only lower an edge. The result is the
    // smallest value per edge across the parent and all children.
    val rect = state as Rect

    rect.apply {
      left = deInset
      top = insets.d()
      right = insets.c()
      bottom = insets.a()
    }

    val pager = holder as androidx.viewpager.widget.j_2
    val childCount = pager.childCount
    for (i in 0 until childCount) {
      app.view.walk.T_2.b(pager.getChildAt(i), insets).let {
        rect.left = minOf(it.b(), rect.left)
        rect.top = minOf(it.d(), rect.top)
        rect.right = minOf(it.c(), rect.right)
        rect.bottom = minOf(it.a(), rect.bottom)
      }
    }

    return insets.f(rect.left, rect.top, rect.right, rect.bottom)
  }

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
        // The last argument is true only for SERVER_ERROR.
        s9.k_2(h4.b_2(code, clientError.b, kind == i4.b_2.SERVER_ERROR))
      }
      is s9.l_2 -> s9.l_2((holder as m4.a_2).invoke(request, response.a))
      else -> throw NoWhenBranchMatchedException()
    }
  }

  override fun e(source: Bitmap?, pool: i6.a_2) {
    // When an exception was recorded, the source bitmap is handed to the pool before the exception
    // is rethrown.
    val exception = (holder as B6.f_2).b
    if (exception != null) {
      if (source != null) pool.d(source)
      throw exception
    }
  }

  fun extractMetadata(timeUs: Long, data: i2.o_2) {
    // With fewer than 9 remaining bytes nothing is read.
    if (data.a() < 9) return

    val userDataStartCode = data.h()
    val userDataIdentifier = data.h()
    val userDataTypeCode = data.u()

    // 434 is the user data start code, 1195456820 is "GA94"
    if (userDataStartCode == 434 && userDataIdentifier == 1195456820 && userDataTypeCode == 3) {
      E2.b_2.e(timeUs, data, holder as Array<E2.I_2?>)
    }
  }

  fun createTracks(output: E2.q_2, idGenerator: l3.G_2) {
    // holder was sized to the format list, so index i pairs each format with its output slot.
    // extractMetadata later writes into these outputs.
    val outputs = holder as Array<E2.I_2?>
    for (i in outputs.indices) {
      idGenerator.a()
      idGenerator.b()

      output.track(idGenerator.d, 3).let { trackOutput ->
        val format = (state as List<*>)[i] as androidx.media3.common.b_2
        val streamMimeType = format.n
        val isClosedCaption = "application/cea-608" == streamMimeType || "application/cea-708" == streamMimeType
        // A MIME type other than CEA-608 or CEA-708 fails this check.
        i2.a_2.c("Invalid closed caption MIME type provided: $streamMimeType", isClosedCaption)

        val builder = f2.l_2()
        idGenerator.b()
        builder.a = idGenerator.e
        builder.l = f2.A_2.m("video/mp2t")
        builder.m = f2.A_2.m(streamMimeType)
        builder.e = format.e
        builder.d = format.d
        builder.H = format.I
        builder.p = format.q
        k3.d_2.I(builder, trackOutput)

        outputs[i] = trackOutput
      }
    }
  }

  override fun getResult(): P1.y_2? = state as P1.y_2?

  fun findDependentWorkIds(s: String?): ArrayList<String?> {
    val _tmp = A3.m_2.a(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?")
    if (s == null) _tmp.y(1) else _tmp.n(1, s)
    return (state as WorkDatabase_Impl).run {
      b()
      val cursor = m(_tmp)
      // The finally closes the cursor and releases the statement even when reading throws. A NULL
      // column comes back as a null entry.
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

  fun createExtractor(vararg args: Any?): E2.o_2? {
    val lock = holder as AtomicBoolean
    // Lookups are serialised on the flag. After a ClassNotFoundException sets it, later calls
    // return null without retrying. Other failures are wrapped and leave the flag clear.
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
    // No constructor means the extension is unavailable, and the caller gets null.
    if (constructor == null) return null
    return try {
      constructor.newInstance(*args) as E2.o_2
    } catch (e: Exception) {
      throw IllegalStateException("Unexpected error creating extractor", e)
    }
  }

  fun getState(): B0.w_2 = (holder as MutableState<*>).value as B0.w_2

  fun getRequestManager(context: Context, glide: com.bumptech.glide.b_2, lifecycle: androidx.lifecycle.s_2, fragmentManager: androidx.fragment.app.d0_2, isMainRequest: Boolean): com.bumptech.glide.j_2 {
    B6.q_2.a()
    B6.q_2.a()
    val managers = state as HashMap<Any?, Any?>
    // One manager per lifecycle. Only a newly created manager is attached to its lifecycle, and it
    // is started only for the main request.
    var manager = managers[lifecycle] as com.bumptech.glide.j_2?
    if (manager == null) {
      val glideLifecycle = u6.h_2(lifecycle)
      val treeNode = o6.G_2(this, fragmentManager)
      manager = com.bumptech.glide.j_2(glide, glideLifecycle, treeNode, context)
      managers[lifecycle] = manager
      glideLifecycle.e(u6.j_2(this, lifecycle))
      if (isMainRequest) manager.onStart()
    }
    return manager
  }

  override fun l(): A2.s_2 = Wrapper(18, (state as o6.G_2).l(), holder as List<*>)

  @Synchronized
  fun snapshot(): Map<Any?, Any?> {
    // The copy is made once and cached, so later changes to the map in state are not seen.
    if (holder == null) {
      holder = Collections.unmodifiableMap(HashMap(state as HashMap<Any?, Any?>))
    }
    return holder as Map<Any?, Any?>
  }

  open fun toResult(frameInfo: I4.b_2): Any? = holder as v4.D_2?

  override fun o() {
    val stream = state as o6.y_2
    synchronized(stream) {
      stream.c = stream.a.size
    }
  }

  fun updateParams(startFrame: Float, endFrame: Float, startValue: Any?, endValue: Any?, linearProgress: Float, interpolatedProgress: Float, overallProgress: Float): Any? {
    // All seven values are written into the single frame info held in state; toResult, which
    // subclasses may override, then builds the result.
    val frameInfo = state as I4.b_2
    frameInfo.a = startFrame
    frameInfo.b = endFrame
    frameInfo.c = startValue
    frameInfo.d = endValue
    frameInfo.e = linearProgress
    frameInfo.f = interpolatedProgress
    frameInfo.g = overallProgress

    return toResult(frameInfo)
  }

  fun updateWifiLock(enabled: Boolean, lockAcquired: Boolean) {
    // The lock is created on the first enabled call. It is not reference counted, so one release
    // undoes any number of acquires.
    if (enabled && holder == null) {
      val wifiManager = (state as Context).applicationContext.getSystemService("wifi") as WifiManager?
      if (wifiManager == null) {
        i2.a_2.z("WifiManager is null, therefore not creating the WifiLock.")
        return
      }

      holder = wifiManager.createWifiLock(3, "ExoPlayer:WifiLockManager").apply {
        setReferenceCounted(false)
      }
    }
    // If no lock was ever created, the call does nothing.
    val wifiLock = holder as WifiManager.WifiLock? ?: return
    // The lock is held only while both enabled and lockAcquired are true.
    if (enabled && lockAcquired) wifiLock.acquire() else wifiLock.release()
  }

  override fun r(key: KClass<Any>, types: ArrayList<KType>): Result<Any?> {
    val caches = holder as ConcurrentHashMap<Class<*>, yb.X_2>
    // Results, including failures caught by runCatching, are cached per class and per wrapped type
    // list, so compute is reused for a repeated key.
    val cache = caches.getOrPut(key.java) { yb.X_2() }
    val wrappedTypes = types.map { yb.I_2(it) }
    val entries = cache.a as ConcurrentHashMap<List<yb.I_2>, Result<Any?>>
    return entries.getOrPut(wrappedTypes) {
      runCatching { (state as (KClass<Any>, List<KType>) -> Any?).invoke(key, types) }
    }
  }

  override suspend fun processMessage(playlist: Playlist) {
    val label = LabelFormatter.format(holder as String)
    val activity = state as MainActivity
    withContext(Dispatchers.IO) {
      PlaylistNavigator.open(playlist, activity, label, "")
    }
  }

  override fun x(playlist: r2.n_2, previous: r2.k_2?): A2.s_2 {
    val parser = r2.p_2(playlist, previous)
    val streamKeys = holder as List<*>
    return Wrapper(18, parser, streamKeys)
  }
}
