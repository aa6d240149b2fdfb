/*
 * Lets one class serve many unrelated callback and helper roles. An integer tag, `kind`, and an
 * untyped `payload` are both chosen by the constructor, and each method casts `payload` back to
 * the type its role needs. The roles are connection planning, billing result handling, window
 * insets, Room migration maps, Parcel writing, pager accessibility, HTTP callbacks, interstitial
 * ad events, Dropbox file RPCs, Lottie network cache files, and a lock-free cache state. No state
 * is shared between roles. The only requirement is that a caller uses an instance only through the
 * methods that match the payload its constructor stored. Any other call fails with
 * ClassCastException.
 */
package app.wrapper

import adevents.AdLoadListener
import adevents.AdRequest
import adstore.AdStore
import adstore.PendingAdLoad
import adunits.LoadedAd
import android.content.Context
import android.media.AudioAttributes
import android.os.Parcel
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import androidx.activity.result.ActivityResult
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import appcontext.ContextBinding
import billing.ProductParams
import com.android.billingclient.api.ProxyBillingActivityV2
import com.dropbox.core.DbxWrappedException
import com.dropbox.core.v2.files.GetTemporaryLinkErrorException
import com.dropbox.core.v2.files.ListFolderContinueErrorException
import com.dropbox.core.v2.files.ListFolderErrorException
import com.google.ads.mediation.vungle.VungleMediationAdapter
import com.google.android.gms.internal.play_billing.zzco
import com.google.android.gms.internal.play_billing.zze
import com.vungle.ads.VungleError
import com.vungle.ads.h_2
import com.vungle.ads.r_2
import com.vungle.mediation.VungleInterstitialAdapter
import connection.ConnectionFinder
import connection.ConnectionPlanner
import connection.PooledConnection
import connection.RoutePlanner
import androidx.coordinatorlayout.widget.CoordinatorLayout.LayoutParams as ChildLayoutParams
import kotlinx.coroutines.CancellableContinuation as CancellableTask
import datastate.CacheState
import datastate.FinalState
import datastate.LoadedData
import datastate.ReadFailure
import datastate.Uninitialized
import dispatch.RequestDispatcher
import com.dropbox.core.v2.DbxRawClientV2 as RpcClient
import dropboxfiles.FileErrorSerializers
import dropboxfiles.FileSerializers
import dropboxfiles.ListFolderArg
import dropboxfiles.ListFolderContinueArg
import com.dropbox.core.v2.files.ListFolderContinueError
import com.dropbox.core.v2.files.ListFolderError
import com.dropbox.core.v2.files.ListFolderResult
import dropboxfiles.TemporaryLinkArg
import com.dropbox.core.v2.files.GetTemporaryLinkError as TemporaryLinkError
import com.dropbox.core.v2.files.GetTemporaryLinkResult as TemporaryLinkResult
import kotlinx.coroutines.flow.MutableStateFlow
import http.HttpCall
import http.HttpResponse
import http.PendingRequest
import http.ResponseCallback
import androidx.core.view.WindowInsetsCompat as InsetsCompat
import androidx.core.view.OnApplyWindowInsetsListener as InsetsListener
import insets.ViewSupport
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.Objects
import java.util.TreeMap
import java.util.UUID
import loader.DataLoader
import loader.Loader
import loader.LoaderConfig
import loader.LoaderFactory
import loader.LoaderRegistry
import com.airbnb.lottie.network.FileExtension
import lottiecache.CacheDirProvider
import androidx.media3.common.AudioAttributes as AudioSpec
import androidx.room.migration.Migration
import pager.PageAccessibility
import platform.AudioApi32
import platform.SystemCallback
import androidx.activity.result.ActivityResultCallback as ResultCallback
import unit.TextSize
import unit.TextSizeType
import androidx.media3.common.util.Util
import androidx.core.view.accessibility.AccessibilityViewCommand as ActionHandler
import viewactions.ViewAction

/**
 * Only onSuccess and onFailure look at `kind` before casting. Every other method assumes the
 * caller paired it with the right constructor.
 */
class TaggedHolder : AdLoadListener, ConnectionFinder, ResultCallback<Any?>, SystemCallback, r_2,
    ResponseCallback<Any?>, ActionHandler, ViewAction, InsetsListener, LoaderFactory {
    /**
     * Tag set once by a constructor. It is read only by the HTTP callbacks, which treat 18
     * differently from every other value.
     */
    @JvmField
    val kind: Int
    /**
     * Holds the role's object and is cast on every use. It stays null when a constructor does not
     * assign it.
     */
    @JvmField
    var payload: Any? = null

    /**
     * Leaves `payload` null, so any method that casts it will fail until a value is assigned.
     */
    constructor(kind: Int, flag: Boolean) : super() {
        this.kind = kind
    }

    /**
     * Tag 8. The products from the params must be a zzco, or the cast throws here in the
     * constructor.
     */
    constructor(params: ProductParams) : super() {
        this.kind = 8
        this.payload = params.products as zzco
    }

    constructor(payload: Any?, kind: Int) : super() {
        this.kind = kind
        this.payload = payload
    }

    /**
     * Tag 21. The builder's map is copied into a new HashMap before wrapping, so later changes to
     * builder.a do not show through this unmodifiable view.
     */
    constructor(builder: com.bumptech.glide.d_2) : super() {
        this.kind = 21
        this.payload = Collections.unmodifiableMap(HashMap(builder.a))
    }

    /**
     * Tag 27. A null context is passed on into ContextBinding together with the value 2.
     */
    constructor(context: Context?) : super() {
        this.kind = 27
        this.payload = ContextBinding(context, 2)
    }

    /**
     * Tag 22. The payload is a platform AudioAttributes with content type 0, flags 0 and usage 1,
     * plus extra builder setup on newer API levels.
     */
    constructor(spec: AudioSpec) : super() {
        this.kind = 22
        val builder = AudioAttributes.Builder()
        val attributesBuilder = builder.setContentType(0).setFlags(0).setUsage(1)
        val sdkInt = Util.SDK_INT
        if (sdkInt >= 29) {
            com.google.android.material.button.a_2.l(attributesBuilder)
        }
        // These checks are independent, so API level 32 and above runs both the level-29 step and
        // the spatialization step.
        if (sdkInt >= 32) {
            AudioApi32.setSpatialization(attributesBuilder)
        }
        this.payload = attributesBuilder.build()
    }

    /**
     * Tag 16. Only the UUID is kept as the payload.
     */
    constructor(uuid: UUID?, version: Int, data: ByteArray?, keyIds: Array<UUID>?) : super() {
        this.kind = 16
        this.payload = uuid
    }

    /**
     * The tag picks the payload. 7 gives the state flow used by getState and updateState, 29 gives
     * the LoaderConfig used by newFactory, and any other tag gives the map that addMigrations
     * fills.
     */
    constructor(kind: Int) : super() {
        this.kind = kind
        when (kind) {
            7 -> payload = MutableStateFlow<Any?>(Uninitialized.INSTANCE)
            29 -> payload = LoaderConfig(7)
            else -> payload = LinkedHashMap<Any?, Any?>()
        }
    }

    /**
     * Tries planned routes until one connects. Cancellation is checked before each attempt. A
     * failed attempt is recorded and the next plan is tried while the planner still has one. For
     * example, if two routes fail with e1 and then e2, e1 is thrown with e2 attached as
     * suppressed.
     */
    override fun execute(): PooledConnection {
        var firstException: IOException? = null
        while (true) {
            val planner = payload as ConnectionPlanner
            if (planner.call.isCanceled()) {
                throw IOException("Canceled")
            }
            try {
                val plan = planner.plan()
                if (!plan.isReady()) {
                    // The TLS step runs only when TCP produced neither a follow-up plan nor an
                    // error.
                    var result = plan.connectTcp()
                    if (result.nextPlan == null && result.throwable == null) {
                        result = plan.connectTlsEtc()
                    }
                    val nextPlan = result.nextPlan
                    val throwable = result.throwable
                    if (throwable != null) {
                        // Any throwable is rethrown. Only an IOException is caught below and leads
                        // to another attempt; anything else escapes the loop at once.
                        throw throwable
                    }
                    if (nextPlan != null) {
                        // Retry with the follow-up plan first.
                        planner.deferredPlans.addFirst(nextPlan)
                        continue
                    }
                }
                // Reached either by a plan that was already ready or by one whose connection steps
                // returned no follow-up and no error.
                return plan.handleSuccess()
            } catch (e: IOException) {
                if (firstException == null) {
                    firstException = e
                } else {
                    firstException.addSuppressed(e)
                }
                if (!planner.hasNext(null)) {
                    // Raised only once no further plan remains, so the caller always sees the
                    // first failure and not the last one.
                    throw firstException!!
                }
            }
        }
    }

    /**
     * Forwards the billing response code and the result extras to the activity's receiver when one
     * is set. It logs when the activity result is not RESULT_OK (-1) or the response code is not
     * 0, and finishes the activity in every case.
     */
    override fun onActivityResult(result: Any?) {
        val activityResult = result as ActivityResult
        val activity = payload as ProxyBillingActivityV2
        val data = activityResult.data
        val responseCode = zze.zzf(data, "ProxyBillingActivityV2")
        val resultReceiver = activity.d
        if (resultReceiver != null) {
            resultReceiver.send(responseCode.responseCode, data?.extras)
        }
        val resultCode = activityResult.resultCode
        if (resultCode != -1 || responseCode.responseCode != 0) {
            zze.zzl(
                "ProxyBillingActivityV2",
                "External offer dialog finished with resultCode: $resultCode and billing's responseCode: ${responseCode.responseCode}"
            )
        }
        activity.finish()
    }

    override fun onApplyWindowInsets(v: View, insets: InsetsCompat): InsetsCompat {
        val layout = payload as CoordinatorLayout
        // Identical insets are ignored, which avoids a relayout on every repeated dispatch.
        if (!Objects.equals(layout.mLastInsets, insets)) {
            layout.mLastInsets = insets
            val drawStatusBarBackground = insets.systemWindowInsetTop > 0
            layout.mDrawStatusBarBackground = drawStatusBarBackground
            // Drawing is skipped only when there is no status bar background to draw and the
            // layout has no background of its own.
            layout.setWillNotDraw(!drawStatusBarBackground && layout.background == null)
            val impl = insets
            if (!impl.isConsumed()) {
                val childCount = layout.childCount
                for (i in 0 until childCount) {
                    val child = layout.getChildAt(i)
                    val animatorMap = ViewSupport.animatorMap
                    if (child.fitsSystemWindows && (child.layoutParams as ChildLayoutParams).behavior != null && impl.isConsumed()) {
                        break
                    }
                }
            }
            // Requested only when the insets changed, so children are measured again against the
            // new values.
            layout.requestLayout()
        }
        return insets
    }

    /**
     * Returns the same planner object that execute drives.
     */
    override fun getDelegate(): RoutePlanner {
        return payload as ConnectionPlanner
    }

    /**
     * Indexes migrations first by start version, then by end version in a TreeMap so end versions
     * stay sorted. For example, 1→2 and 1→3 both sit under key 1 as {2, 3}.
     */
    fun addMigrations(vararg migrations: Migration) {
        val migrations_ = migrations
        for (migration_ in migrations_) {
            val start = migration_.startVersion
            val map = payload as LinkedHashMap<Int, TreeMap<Int, Migration>>
            val migrationList = map.getOrPut(start) { TreeMap<Int, Migration>() }
            val end = migration_.endVersion
            if (migrationList.containsKey(end)) {
                Objects.toString(migrationList[end])
                migration_.toString()
            }
            // A second migration with the same start and end replaces the first one.
            migrationList.put(end, migration_)
        }
    }

    /**
     * The payload must be a Parcel. This writes the tag byte for writeLong.
     */
    fun writeByte2(value: Byte) {
        (payload as Parcel).writeByte(value)
    }

    /**
     * The target page is computed from the view passed in, but the scroll goes to the payload's
     * pager, and only when that pager accepts user input. The action reports true whether or not
     * it scrolled.
     */
    override fun perform(view: View, arguments: ActionHandler.CommandArguments?): Boolean {
        val getNextPageValue = (view as ViewPager2).currentItem + 1
        val pager = (payload as PageAccessibility).viewPager as ViewPager2
        if (pager.isUserInputEnabled) {
            pager.setCurrentItem(getNextPageValue, true)
            return true
        }
        return true
    }

    /**
     * With tag 18 the response goes to the dispatcher's pending request. With any other tag the
     * payload must be a continuation, which is resumed with the response.
     */
    override fun onSuccess(call: HttpCall<Any?>, result: HttpResponse<Any?>) {
        when (kind) {
            18 -> RequestDispatcher.deliverResponse(payload as PendingRequest, result)
            else -> (payload as CancellableTask<Any?>).resumeWith(Result.success(result))
        }
    }

    /**
     * Every call builds a new DataLoader around the one shared LoaderConfig.
     */
    override fun newFactory(registry: LoaderRegistry): Loader {
        return DataLoader(payload as LoaderConfig, 1)
    }

    /**
     * Mirrors onSuccess. With tag 18 the dispatcher gets the error; otherwise the continuation
     * resumes with a failure result.
     */
    override fun onFailure(call: HttpCall<Any?>, e: Throwable) {
        when (kind) {
            18 -> RequestDispatcher.deliverFailure(payload as PendingRequest, e)
            else -> (payload as CancellableTask<Any?>).resumeWith(Result.failure(e))
        }
    }

    fun writeFloat2(value: Float) {
        val parcel = payload as Parcel
        parcel.writeFloat(value)
    }

    /**
     * Encodes a packed text size as one tag byte followed by an optional float. For example, a
     * type equal to 1 shl 32 writes byte 1 and then the magnitude, while type 0 writes only byte
     * 0.
     */
    fun writeLong(value: Long) {
        val type = TextSize.typeOf(value)
        var temp = 0
        // One tag byte for the type, followed by the value unless the type is 0.
        if (!TextSizeType.matches(type, 0L)) {
            if (TextSizeType.matches(type, 4294967296L)) {
                temp = 1
            } else if (TextSizeType.matches(type, 8589934592L)) {
                temp = 2
            }
        }
        writeByte2(temp.toByte())
        // The type is recomputed here, so the float is written for any nonzero type, including one
        // that matched neither compared value and so kept tag 0.
        if (!TextSizeType.matches(TextSize.typeOf(value), 0L)) {
            writeFloat2(TextSize.magnitudeOf(value))
        }
    }

    /**
     * Looks up the final (non-temp) names in the order JSON, ZIP, GZIP and returns the first that
     * exists. It returns null when none exists, so files still carrying the temp name are never
     * found here.
     */
    fun findCachedFile(url_: String): File? {
        val json = File(getNetworkCacheDir(), cacheFileName(url_, FileExtension.JSON, false))
        if (json.exists()) {
            return json
        }
        val zip = File(getNetworkCacheDir(), cacheFileName(url_, FileExtension.ZIP, false))
        if (zip.exists()) {
            return zip
        }
        val gZip = File(getNetworkCacheDir(), cacheFileName(url_, FileExtension.GZIP, false))
        if (gZip.exists()) {
            return gZip
        }

        return null
    }

    /**
     * The payload must be the tag-7 flow. The cast fails if its value is not a CacheState.
     */
    fun getState(): CacheState {
        return (payload as MutableStateFlow<*>).value as CacheState
    }

    /**
     * Each ad event fetches the adapter's listener again through k. A null listener means the
     * event is dropped.
     */
    override fun onAdClicked(ad: h_2) {
        val adapter = payload as VungleInterstitialAdapter
        val listener = VungleInterstitialAdapter.k(adapter)

        listener?.onAdClicked(adapter)
    }

    override fun onAdEnd(ad: h_2) {
        val adapter = payload as VungleInterstitialAdapter
        val listener = VungleInterstitialAdapter.k(adapter)

        listener?.onAdClosed(adapter)
    }

    /**
     * Converts the ad error before forwarding it, so the listener receives the converted error and
     * not the raw VungleError.
     */
    override fun onAdFailedToLoad(ad: h_2, e: VungleError) {
        val adError = VungleMediationAdapter.getAdError(e)
        adError.toString()
        val adapter = payload as VungleInterstitialAdapter
        val listener = VungleInterstitialAdapter.k(adapter)

        listener?.onAdFailedToLoad(adapter, adError)
    }

    override fun onAdFailedToPlay(ad: h_2, e: VungleError) {
        val adError = VungleMediationAdapter.getAdError(e)
        adError.toString()
    }

    override fun onAdImpression(ad: h_2) {
    }

    override fun onAdLeftApplication(ad: h_2) {
        val adapter = payload as VungleInterstitialAdapter
        val listener = VungleInterstitialAdapter.k(adapter)

        listener?.onAdLeftApplication(adapter)
    }

    /**
     * Records the loaded ad in the store under the request's key. A later load with the same key
     * takes that slot.
     */
    override fun onAdLoaded() {
        val pending = payload as PendingAdLoad
        (pending.store as AdStore).ads.put((pending.request as AdRequest).key, pending.ad as LoadedAd)
    }

    override fun onAdStart(ad: h_2) {
        val adapter = payload as VungleInterstitialAdapter
        val listener = VungleInterstitialAdapter.k(adapter)

        listener?.onAdOpened(adapter)
    }

    override fun onAdLoaded(ad: h_2) {
        val adapter = payload as VungleInterstitialAdapter
        val listener = VungleInterstitialAdapter.k(adapter)

        listener?.onAdLoaded(adapter)
    }

    /**
     * Calls the Dropbox RPC endpoint and converts a wrapped failure into the typed exception for
     * this route. When the failure has no error value, a NullPointerException is thrown in its
     * place.
     */
    fun getTemporaryLink(path: String): TemporaryLinkResult {
        val arg = TemporaryLinkArg(path)
        try {
            val client = payload as RpcClient
            return client.rpcStyle("api.dropboxapi.com", "2/files/get_temporary_link", arg, false, FileSerializers.temporaryLinkArg, FileSerializers.temporaryLinkResult, FileErrorSerializers.temporaryLinkError) as TemporaryLinkResult
        } catch (e: DbxWrappedException) {
            val errorValue = e.errorValue as TemporaryLinkError?
            throw GetTemporaryLinkErrorException("2/files/get_temporary_link", e.requestId, e.userMessage, errorValue).apply {
                if (errorValue == null) {
                    throw NullPointerException("errorValue")
                }
            }
        }
    }

    fun listFolder(path: String): ListFolderResult {
        // The positional flags are passed as they stand; only the path varies between calls.
        val arg = ListFolderArg(path, false, false, false, false, true, null, null, null, true)
        try {
            val client = payload as RpcClient
            return client.rpcStyle("api.dropboxapi.com", "2/files/list_folder", arg, false, FileSerializers.listFolderArg, FileSerializers.listFolderResult, FileErrorSerializers.listFolderError) as ListFolderResult
        } catch (e: DbxWrappedException) {
            val errorValue = e.errorValue as ListFolderError?
            throw ListFolderErrorException("2/files/list_folder", e.requestId, e.userMessage, errorValue).apply {
                if (errorValue == null) {
                    throw NullPointerException("errorValue")
                }
            }
        }
    }

    /**
     * The cursor must come from an earlier list result. Errors are converted the same way as in
     * listFolder.
     */
    fun listFolderContinue(cursor: String): ListFolderResult {
        val arg = ListFolderContinueArg(cursor)
        try {
            val client = payload as RpcClient
            return client.rpcStyle("api.dropboxapi.com", "2/files/list_folder/continue", arg, false, FileSerializers.listFolderContinueArg, FileSerializers.listFolderResult, FileErrorSerializers.listFolderContinueError) as ListFolderResult
        } catch (e: DbxWrappedException) {
            val errorValue = e.errorValue as ListFolderContinueError?
            throw ListFolderContinueErrorException("2/files/list_folder/continue", e.requestId, e.userMessage, errorValue).apply {
                if (errorValue == null) {
                    throw NullPointerException("errorValue")
                }
            }
        }
    }

    /**
     * Runs on every cache lookup and write. A plain file occupying the directory name is deleted
     * first, so mkdirs can create the directory in its place.
     */
    fun getNetworkCacheDir(): File {
        val file = File((payload as CacheDirProvider).context.getCacheDir(), "lottie_network_cache")
        if (file.isFile) {
            file.delete()
        }
        if (!file.exists()) {
            file.mkdirs()
        }
        return file
    }

    /**
     * Compare-and-set loop that retries until the flow's value is swapped without interference.
     * When the current state is kept, `continue` jumps to the condition with `next` equal to
     * `current`. For example, stored version 5 and new version 3 gives compareAndSet(current,
     * current), which ends the loop unchanged unless another writer got in first.
     */
    fun updateState(newState: CacheState) {
        var holder: MutableStateFlow<Any?>
        var current: Any?
        var next: CacheState
        do {
            holder = payload as MutableStateFlow<Any?>
            current = holder.value
            next = current as CacheState
            // Uninitialized and failed reads are always replaced; loaded data only by a newer version; final stays.
            if (if (next is ReadFailure) false else next != Uninitialized.INSTANCE) {
                if (next !is LoadedData) {
                    if (next !is FinalState) {
                        // Any state outside the four handled kinds throws rather than being
                        // overwritten.
                        throw NoWhenBranchMatchedException()
                    }
                    continue
                }
                if (newState.version <= next.version) {
                    continue
                }
            }
            // Reached for Uninitialized, for ReadFailure, or for LoadedData when the new version
            // is strictly greater.
            next = newState
        } while (!holder.compareAndSet(current, next))
    }

    @Throws(IOException::class)
    fun writeStreamToFile(url: String, inputStream: InputStream, extension: FileExtension): File {
        val cacheFileName = cacheFileName(url, extension, true)
        val file = File(getNetworkCacheDir(), cacheFileName)
        try {
            val outputStream: OutputStream = FileOutputStream(file)
            try {
                // Copies in 1024-byte chunks until read returns -1.
                val buffer = ByteArray(1024)
                while (true) {
                    val read = inputStream.read(buffer)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(buffer, 0, read)
                }
                outputStream.flush()
            } finally {
                outputStream.close()
            }
        } finally {
            // The outer finally closes the input even when opening the output fails. The output is
            // closed first.
            inputStream.close()
        }
        return file
    }

    companion object {

        @JvmStatic
        fun cacheFileName(url_: String, extension: FileExtension, isTemp: Boolean): String {
            var extension = extension.extension
            if (isTemp) {
                extension = ".temp" + extension
            }
            var baseurl = url_.replace("\\W+".toRegex(), "")
            val maxFileLength = 242 - extension.length
            if (baseurl.length > maxFileLength) {
                baseurl = try {
                    val messageDigest = MessageDigest.getInstance("MD5")
                    val digest = messageDigest.digest(baseurl.toByteArray())
                    val sb = StringBuilder()
                    for (b in digest) {
                        String.format("%02x", b).also {
                            sb.append(it)
                        }
                    }
                    sb.toString()
                } catch (unused: NoSuchAlgorithmException) {
                    baseurl.substring(0, maxFileLength)
                }
            }
            return "lottie_cache_${baseurl}${extension}"
        }

        /**
         * Wraps a non-hierarchical CollectionInfo under tag 1.
         */
        @JvmStatic
        fun ofCollection(rowCount: Int, columnCount: Int, selectionMode: Int): TaggedHolder {
            return TaggedHolder(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, false, selectionMode), 1)
        }
    }
}
