/*
 * One class plays many unrelated roles, chosen by the kind number passed to a constructor and
 * carried out through two untyped slots, primary and secondary, that each method casts to the
 * types its role needs. A secondary constructor fills the slots for one role, and only that role's
 * methods may then be called, because any other cast fails at run time. Roles include adapting
 * Retrofit calls, bridging OkHttp callbacks into a continuation, tracking an Operation's state,
 * creating media codec adapters, and keeping keyed value lists in a ring ordered around a head.
 * They also include counting and releasing keyed locks, and checking billing product details
 * before building parameters from them.
 */
package app.data

import Ab.t_2

import okhttp3.Response

import D0.F_2
import D0.X_2

import android.media.MediaCodec
import android.media.MediaCrypto
import android.media.MediaFormat
import android.os.HandlerThread
import android.os.Trace
import android.view.Surface

import androidx.lifecycle.MutableLiveData
import androidx.work.impl.WorkDatabase_Impl
import androidx.work.Operation

import retrofit2.Call

import com.at.MainActivity
import com.at.player.PlayerService
import com.google.android.gms.internal.play_billing.zzbe
import com.android.billingclient.api.ProductDetails

import androidx.media3.common.util.Util
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter
import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.base.Supplier

import io.ktor.client.engine.okhttp.StreamAdapterIOException
import io.ktor.client.network.sockets.ConnectTimeoutException

import java.io.IOException
import java.lang.ref.ReferenceQueue
import java.lang.reflect.Type
import java.net.SocketTimeoutException
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import androidx.media3.exoplayer.mediacodec.LoudnessCodecController

import io.ktor.client.plugins.HttpTimeoutConfig

import perform.PerformWorkTask
import perform.WorkAction
import perform.WorkPerformer

import source.PerformSource

import yb.Q_2
import yb.k0_2

/**
 * The constructor's when block and toString branch on kind, while primary and secondary stay var
 * so setProductDetails can replace them after construction.
 */
class MultiAdapter(
    val kind: Int,
    var primary: Any?,
    var secondary: Any?,
) : WorkPerformer, Operation, retrofit2.CallAdapter<Any?, Any>, okhttp3.Callback, MediaCodecAdapter.Factory, k0_2 {

    /**
     * Both slots start null, so a role method such as build needs them set first, as
     * setProductDetails does for primary and sometimes secondary.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null, null)

    /**
     * The delegated call runs first with null slots, and the when block below then overwrites
     * them; any kind not listed takes the else branch.
     */
    constructor(kind: Int) : this(kind, null, null) {
        when (kind) {
            2 -> {
                primary = ArrayList<Any?>()
                secondary = ArrayList<Any?>()
            }

            3 -> {
                primary = T.e_2(arrayOfNulls<F_2>(16))
            }

            9 -> {
                primary = MutableLiveData<Any?>()
                secondary = SettableFuture.create<Any?>()
                // Kind 9 reports Operation.IN_PROGRESS at construction, so the live data holds that state before any
                // caller does; the future stays pending until success or failure.
                handleState(Operation.IN_PROGRESS)
            }

            13 -> {
                // Kind 13 backs the keyed lists: pollEntry, addToEntry, removeLastEntry and
                // toString walk the ring from this head object, and the map finds each key's
                // entry.
                primary = i6.c_2(null)
                secondary = HashMap<Any?, Any?>()
            }

            14 -> {
                // Kind 14 backs releaseLock: the map holds one lock record per safe key, and a
                // record removed from the map is passed to the y method of secondary.
                primary = HashMap<Any?, Any?>()
                secondary = Q3.q_2(24)
            }

            18 -> {
                primary = ConcurrentHashMap<Any?, Any?>()
                secondary = ReferenceQueue<Any?>()
            }

            else -> {
                primary = ""
                secondary = lazy(app.playlist.ui.ApiKeySupplier(0))
            }
        }
    }

    constructor(database: WorkDatabase_Impl) : this(0, database, DatabaseStatement(database, 3))

    /**
     * Kind 16 wires the OkHttp callback: onFailure reads the request from primary for timeout
     * messages, and both callbacks resume the continuation held in secondary.
     */
    constructor(requestData: io.ktor.client.request.HttpRequestData, continuation: jb.k_2) : this(16, requestData, continuation)

    /**
     * Kind 12 stores its argument in secondary, while toString for kind 12 reads primary.
     */
    constructor(variable: e1.d_2) : this(12, null, variable)

    /**
     * Kind 21 serves d, which looks up secondary by the requested class.
     */
    constructor(compute: Ya.c_2) : this(21, compute as kotlin.jvm.internal.Lambda<*>, yb.p_2())

    constructor(service: PlayerService) : this(17, service, null)

    constructor(cryptoInfo: MediaCodec.CryptoInfo) : this(
        15,
        cryptoInfo,
        com.google.android.material.datepicker.d_2.d(),
    )

    /**
     * Reuses a value already held by the entry for the type and builds one through entry.a with a
     * t_2 of this instance and the type only when none is held; field a of that value is returned
     * as the serializer.
     */
    override fun d(type: kotlin.reflect.KClass<*>): kotlinx.serialization.KSerializer<*>? {
        val cached = (secondary as yb.p_2).get(type.java)
        val entry = cached as Q_2
        val existing = entry.a.get()
        return ((existing ?: entry.a(t_2(23, this, type))) as yb.j_2).a
    }

    /**
     * With no executor in secondary the call is returned unchanged; otherwise bc.m_2 wraps it with
     * that executor.
     */
    override fun adapt(call: Call<Any?>): Any {
        val executor = secondary as Executor?
        return if (executor != null) bc.m_2(executor, call) else call
    }

    /**
     * Retrofit reads this type to choose a response converter, so primary must hold a Type for
     * this role.
     */
    override fun responseType(): Type {
        return primary as Type
    }

    /**
     * Maps the IOException to the error the awaiting continuation receives: the cause of a
     * StreamAdapterIOException, a timeout exception tied to the request for socket timeouts, or
     * the original exception in every other case.
     */
    override fun onFailure(call: okhttp3.Call, e: IOException) {
        var throwable: Throwable = e
        val continuation = secondary as jb.k_2

        // Nothing to resume once the continuation has already been completed
        if (jb.k_2.g.get(continuation) is jb.l_2) {
            return
        }

        // A StreamAdapterIOException without a cause is passed on as it is.
        if (e is StreamAdapterIOException) {
            val cause = e.cause
            if (cause != null) {
                throwable = cause
            }
        } else if (e is SocketTimeoutException) {
            val message = e.message
            val request = primary as io.ktor.client.request.HttpRequestData
            // Only timeouts whose message matches "connect" become ConnectTimeoutException; all
            // other timeouts become the request's SocketTimeoutException.
            if (message == null || !message.contains("connect", true)) {
                throwable = io.ktor.client.plugins.SocketTimeoutException(request, e)
            } else {
                val builder = StringBuilder("Connect timeout has expired [url=").append(request.url)
                    .append(", connect_timeout=")
                val capability = request.getCapabilityOrNull(io.ktor.client.plugins.HttpTimeoutCapability) as HttpTimeoutConfig?
                var timeout: Any? = capability?.connectTimeoutMillis
                // With no timeout capability on the request, or no connect timeout in it, the text
                // "unknown" takes the place of the number in the message.
                if (timeout == null) {
                    timeout = "unknown"
                }
                val userMessage = d1.a_2.k(builder, timeout, " ms]")
                throwable = ConnectTimeoutException(userMessage, e)
            }
        }

        // Each path that gets past the completion check resumes with a failure, never with a
        // value.
        continuation.resumeWith(Result.failure<Any?>(throwable))
    }

    override fun onResponse(call: okhttp3.Call, response: Response) {
        // A canceled call never resumes the continuation from here; the cast assumes OkHttp's
        // RealCall implementation of Call.
        if (!(call as okhttp3.internal.connection.RealCall).isCanceled()) {
            (secondary as jb.k_2).resumeWith(response)
        }
    }

    override fun toString(): String {
        return when (kind) {
            12 -> {
                val variable = primary as e1.e_2?
                var text = "[ "
                if (variable != null) {
                    // Appends the first nine elements of h, each followed by a space.
                    for (i in 0..<9) {
                        text = K.e_2.o(text).append((primary as e1.e_2).h[i]).append(" ").toString()
                    }
                }
                A.d_2.x(text, "] ").append(primary as e1.e_2?).toString()
            }

            13 -> {
                // Example: a ring holding key k1 with two values, then k2 with an empty list,
                // prints "GroupedLinkedMap( {k1:2}, {k2:0} )", walking forward from the entry
                // after the head.
                val sb = StringBuilder("GroupedLinkedMap( ")
                val head = primary as i6.c_2
                var current = head.c
                var hasEntries = false
                while (!current.equals(head)) {
                    sb.append('{')
                    sb.append(current.a)
                    sb.append(':')
                    val listSize = current.b?.size ?: 0
                    sb.append(listSize)
                    sb.append("}, ")
                    current = current.c
                    hasEntries = true
                }
                // Trims the trailing comma and space; an empty ring prints "GroupedLinkedMap(  )"
                // with two spaces.
                if (hasEntries) sb.delete(sb.length - 2, sb.length)
                sb.append(" )")
                sb.toString()
            }

            else -> super.toString()
        }
    }

    override suspend fun performWork(
        action: WorkAction,
    ) {
        // The PerformWorkTask is the block run on the IO dispatcher, so this call suspends until
        // the task completes.
        withContext(Dispatchers.IO, PerformWorkTask(secondary as PerformSource, primary as MainActivity, action, null))
    }

    @Throws(IOException::class)
    override fun createAdapter(configuration: MediaCodecAdapter.Configuration): X_2 {
        val codecName = configuration.codecInfo.name
        var adapter: X_2? = null
        var mediaCodec: MediaCodec? = null

        try {
            // Creates the codec by name, then builds the adapter around it with handler threads
            // from the two suppliers before configuring it.
            Trace.beginSection("createCodec:$codecName")
            val codec = MediaCodec.createByCodecName(codecName)
            mediaCodec = codec
            val codecHandler = t2.d_2(codec, (secondary as Supplier<*>).get() as HandlerThread)
            val created = X_2(
                codec,
                (primary as Supplier<*>).get() as HandlerThread,
                codecHandler,
                configuration.loudnessCodecController as LoudnessCodecController?,
            )
            adapter = created
            Trace.endSection()

            val surface = configuration.surface
            // Flag 8 is passed only when there is no output surface, the codec supports detached
            // surfaces and the SDK is 35 or newer; for example, on SDK 34 without a surface the
            // flags stay 0.
            val createFlags =
                if (surface == null && configuration.codecInfo.detachedSurfaceSupported && Util.SDK_INT >= 35) 8 else 0

            X_2.d(created, configuration.mediaFormat, surface, configuration.crypto, createFlags)
            return created
        } catch (e: Exception) {
            // Before the adapter exists only the raw codec is released; once the adapter exists,
            // its release is called instead of the codec's, and the exception is rethrown either
            // way.
            if (adapter == null) {
                mediaCodec?.release()
            } else {
                adapter.release()
            }
            throw e
        }
    }

    fun build(): J4.e_2 {
        // Passes primary, and for subscription products also secondary, to zzbe.zzc together with
        // a message naming the required value, then hands this builder to J4.e_2.
        zzbe.zzc(
            primary as ProductDetails?,
            "ProductDetails is required for constructing ProductDetailsParams.",
        )

        // A product without subscription offers has no offer token check here.
        if ((primary as ProductDetails).subscriptionOfferDetails != null) {
            zzbe.zzc(
                secondary as String?,
                "offerToken is required for constructing ProductDetailsParams for subscriptions.",
            )
        }

        return J4.e_2(this)
    }

    fun dispatchEvent(event: w1.g_2) {
        val handler = event.b
        val executor = secondary as bc.a_2
        val eventListener = primary as androidx.core.provider.FontsContractCompat.FontRequestCallback
        // A b value of zero sends the listener and event.a through w1.k_2; any other value goes to
        // O3.m_2 with the listener.
        if (handler == 0) {
            executor.execute(w1.k_2(1, eventListener, event.a))
        } else {
            executor.execute(O3.m_2(eventListener, handler, 4))
        }
    }

    /**
     * Valid only on kind 9 instances, whose constructor created the live data and the future.
     */
    override fun getState(): MutableLiveData<Operation.State> = primary as MutableLiveData<Operation.State>
    override fun getResult(): SettableFuture<Operation.State.SUCCESS> = secondary as SettableFuture<Operation.State.SUCCESS>

    fun handleState(state: Operation.State) {
        (primary as MutableLiveData<Any?>).postValue(state)
        val isSuccess = state is Operation.State.SUCCESS
        val future = secondary as SettableFuture<Any?>
        // Only SUCCESS and FAILURE states settle the future, but every state reaches the live data.
        if (isSuccess) {
            // The future can be settled only once, so the first SUCCESS or FAILURE decides what
            // getResult yields.
            future.set(state as Operation.State.SUCCESS)
        } else if (state is Operation.State.FAILURE) {
            future.setException(state.throwable)
        }
    }

    /**
     * Finds or creates the entry for key, moves it right after the head, then removes and returns
     * the last value of its list, or null when the list is empty or was never created.
     */
    fun pollEntry(key: i6.h_2): Any? {
        val entries = secondary as HashMap<Any?, Any?>
        var entry = entries[key] as i6.c_2?
        if (entry == null) {
            entry = i6.c_2(key)
            entries[key] = entry
        } else {
            // When an entry already exists, key.a() is called on the passed key and the stored
            // entry is used from then on.
            key.a()
        }

        // Unlink the entry and move it right after the head
        val previous = entry.d
        previous.c = entry.c
        entry.c.d = previous
        val head = primary as i6.c_2
        entry.d = head
        entry.c = head.c
        entry.c.d = entry
        entry.d.c = entry

        val values = entry.b
        var size = values?.size ?: 0
        // Example: a list [x, y] returns y and leaves [x].
        return if (size > 0) {
            size--
            entry.b.removeAt(size)
        } else {
            null
        }
    }

    /**
     * A new key is linked just before the head, which is where removeLastEntry begins its walk,
     * while pollEntry moves used keys right after the head.
     */
    fun addToEntry(key: i6.h_2, value: Any?) {
        val entries = secondary as HashMap<Any?, Any?>
        var entry = entries[key] as i6.c_2?
        if (entry == null) {
            entry = i6.c_2(key)
            entry.d = entry
            val head = primary as i6.c_2
            entry.d = head.d
            entry.c = head
            head.d = entry
            entry.d.c = entry
            entries[key] = entry
        } else {
            key.a()
        }

        // The list is created on the first added value, so an entry made by pollEntry can have
        // none; the other methods treat that as size 0.
        if (entry.b == null) {
            entry.b = ArrayList<Any?>()
        }

        entry.b.add(value)
    }

    fun releaseLock(safeKey: String) {
        val lock: j6.b_2

        // The count change and the map update share this object's monitor, so concurrent releases
        // for one key see a consistent count.
        synchronized(this) {
            val locks = primary as HashMap<Any?, Any?>
            val found = locks[safeKey] as j6.b_2?
            com.bumptech.glide.util.Preconditions.checkNotNull(found, "Argument must not be null")
            lock = found!!

            // Releasing more times than acquired throws here, before the count can go below zero.
            if (lock.b < 1) {
                throw IllegalStateException(
                    "Cannot release a lock that is not held, safeKey: " + safeKey +
                            ", interestedThreads: " + lock.b
                )
            }

            lock.b--

            if (lock.b == 0) {
                val removed = locks.remove(safeKey) as j6.b_2
                // Checks that the map still held this same record under the key.
                if (removed != lock) {
                    throw IllegalStateException(
                        "Removed the wrong lock, expected to remove: " + lock +
                                ", but actually removed: " + removed + ", safeKey: " + safeKey
                    )
                }
                val pool = secondary as Q3.q_2
                pool.y(removed)
            }
        }

        // The unlock runs after the monitor is left, including for a record just passed to the
        // pool.
        lock.a.unlock()
    }

    /**
     * Walks backward from the entry before the head and returns the first value it can pop off the
     * end of a list; entries yielding none are unlinked, removed from the map and have key.a()
     * called, and reaching the head returns null.
     */
    fun removeLastEntry(): Any? {
        val head = primary as i6.c_2
        var last = head.d
        while (true) {
            if (last.equals(head)) {
                return null
            }

            val values = last.b
            var size = values?.size ?: 0
            var element: Any? = null
            if (size > 0) {
                size--
                element = last.b.removeAt(size)
            }
            if (element != null) {
                return element
            }

            // Drop the exhausted entry from the list and the key map
            val previous = last.d
            previous.c = last.c
            last.c.d = previous
            val key = last.a
            (secondary as HashMap<Any?, Any?>).remove(key)
            key.a()

            // The d field of last is untouched by the unlinking, so the walk still steps back to
            // the preceding entry.
            last = last.d
        }
    }

    /**
     * The token comes only from the one-time purchase offer; for other products secondary keeps
     * whatever it held before.
     */
    fun setProductDetails(productDetails: ProductDetails) {
        primary = productDetails
        if (productDetails.oneTimePurchaseOfferDetails != null) {
            val offerToken = productDetails.oneTimePurchaseOfferDetails!!.zzb()
            if (offerToken != null) {
                secondary = offerToken
            }
        }
    }

    companion object {
        @JvmStatic
        fun dispatchPointerInput(layoutNode: F_2) {
            val state = layoutNode.x

            // The node's chain is scanned only when state.b is 5, state.d, state.c and F are all
            // false, and A() returns true.
            if (state.b == 5 && !state.d && !state.c && !layoutNode.F && layoutNode.A()) {
                val first = layoutNode.w.f as e0.n_2

                if ((first.d and 256) != 0) {
                    var currentNode: e0.n_2? = first

                    while (currentNode != null) {
                        // Nested delegates are flattened with a stack: the first match keeps going
                        // directly, further matches are pushed to pending, and the next child
                        // comes from D0.f_2.e(pending).
                        if ((currentNode.c and 256) != 0) {
                            var child: e0.n_2? = currentNode
                            var pending: T.e_2? = null

                            while (child != null) {
                                if (child is D0.p_2) {
                                    child.e0(D0.f_2.q(child, 256))
                                } else if ((child.c and 256) != 0 && child is D0.m_2) {
                                    val delegate = child
                                    var count = 0
                                    var microDelegate = delegate.o

                                    while (microDelegate != null) {
                                        if ((microDelegate.c and 256) != 0) {
                                            count++
                                            if (count == 1) {
                                                child = microDelegate
                                            } else {
                                                if (pending == null) {
                                                    pending = T.e_2(arrayOfNulls<e0.n_2>(16))
                                                }
                                                // On a second match the first one, held in child,
                                                // also moves to pending, so both are visited later.
                                                if (child != null) {
                                                    pending.b(child)
                                                    child = null
                                                }
                                                pending.b(microDelegate)
                                            }
                                        }
                                        microDelegate = microDelegate.f
                                    }

                                    // A single matching delegate is visited directly
                                    if (count == 1) {
                                        continue
                                    }
                                }
                                child = D0.f_2.e(pending)
                            }
                        }

                        // The scan handles this node first, then stops at the first node whose d
                        // lacks bit 256.
                        if ((currentNode.d and 256) == 0) {
                            break
                        }

                        currentNode = currentNode.f
                    }
                }
            }

            // E is cleared on every call, whether or not the check above passed.
            layoutNode.E = false

            val children = layoutNode.s()
            val count = children.c

            // Each child is visited in order, so a deep tree recurses once per level; a node with
            // no children ends the recursion here.
            if (count > 0) {
                val nodes = children.a
                var i = 0
                do {
                    dispatchPointerInput(nodes[i] as F_2)
                    i++
                } while (i < count)
            }
        }
    }
}
