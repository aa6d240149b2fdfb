/*
 * Requests Android runtime permissions through the main activity, showing a rationale dialog first
 * when needed, and stores the callbacks for the request. requestStoragePermission picks the
 * permissions for the SDK level and runs its callback at once when all are held. Otherwise, if
 * asked, it goes through requestWithDefaults, which turns flag bits into arguments for
 * showRationaleAndRequest. That method either shows a dialog whose positive button calls
 * requestPermissionsAndRecord, or calls it directly. grantedCallback, rationaleCallback and
 * lastRequestTime are shared object state that these methods set before a request.
 */
package app.core3

import ads.PlaybackState
import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.core2.ResourceIds
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import java.util.Locale

object PermissionHelper {
    /**
     * Stays -1 until the first request. A direct request with hasAsked false also stores -1.
     */
    var lastRequestTime: Long = -1
    var grantedCallback: () -> Any? = ResourceIds.defaultAnimator
    /**
     * Starts equal to grantedCallback, which works because properties in an object initialise in
     * declaration order.
     */
    var rationaleCallback: () -> Any? = grantedCallback
    val askedRequestCodes: MutableSet<Int> = mutableSetOf<Int>()
    /**
     * Used as a map from request code to RationaleInfo, whose messageRes is the dialog's message.
     */
    val rationaleMap = lazy(IndexedLambda(14))

    fun requestStoragePermission(context: Context, callback: () -> Any?, flags: Int): Boolean {
        // Bit 2 allows a request when something is denied, and bit 4 picks code 25102 over 25103.
        // For example, flags 6 requests with 25102, and flags 0 only checks.
        val requestIfDenied = (flags and 2) != 0
        val requestCode = if ((flags and 4) != 0) 25102 else 25103

        // Bit 8 swaps in a no-op, so the grant runs nothing.
        val callback = if ((flags and 8) != 0) {
            { }
        } else {
            callback
        }

        val permissions = when {
            // Below 29 it asks for read and write storage, from 29 to 32 read only, and from 33 on
            // the three READ_MEDIA permissions.
            Build.VERSION.SDK_INT < 29 -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            Build.VERSION.SDK_INT < 33 -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
            else -> arrayOf(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES)
        }

        val hasAll = hasPermissions(context, permissions)
        if (hasAll) {
            // Runs synchronously before returning true and resets grantedCallback.
            callback.invoke()
            grantedCallback = ResourceIds.defaultAnimator
            return true
        } else {
            if (requestIfDenied) {
                val activity = BaseApplication.mainActivity
                // With no living main activity nothing is requested, yet grantedCallback still
                // takes the callback.
                if (activity != null && ActivityUtils.isAlive(activity)) {
                    // Flags 64 makes requestWithDefaults set ignoreFlag false, so
                    // askedRequestCodes is not checked. Bit 32 is clear, so callback is passed
                    // unchanged.
                    requestWithDefaults(activity, permissions, Options.storageAccessRationaleAsked, requestCode, IndexedLambda(15), callback, 64)
                }
                grantedCallback = callback
            }
            return false
        }
    }

    fun hasPermissions(context: Context, permissions: Array<String>): Boolean {
        // An empty array gives true, because all is vacuously true. 0 equals
        // PackageManager.PERMISSION_GRANTED.
        return permissions.all { permission ->
            ContextCompat.checkSelfPermission(context, permission) == 0
        }
    }


    fun showRationaleAndRequest(
        activity: MainActivity,
        permissions: Array<String>,
        hasAsked: Boolean,
        requestCode: Int,
        callbackStoreRationaleStatus: () -> Any?,
        callbackGranted: () -> Any?,
        ignoreFlag: Boolean
    ) {
        // 사용자가 한번 선택한 접근 권한은 더이상 요청하지 않도록 옵션 추가
        if (ignoreFlag && askedRequestCodes.contains(requestCode))
            return

        PlaybackState.lastPauseTime = System.currentTimeMillis()
        // Both callbacks are stored before branching, so they are in place on every path,
        // including the early return inside the loop.
        grantedCallback = callbackGranted
        rationaleCallback = callbackStoreRationaleStatus

        // A Korean language or KR country always gets the dialog, whatever
        // shouldShowRequestPermissionRationale says, with a Korean note appended.
        if (Locale.getDefault().language == "ko" || Locale.getDefault().country == "KR") {
            callbackStoreRationaleStatus.invoke()

            // 한국 거주자를 위한 특수한 메시지
            ActivityUtils.prepareForDialog(activity)
            @Suppress("HardCodedStringLiteral")
            DialogHelper.dialogWithButton(
                activity,
                activity.getString(R.string.app_permission_rationale),
                activity.getString(((rationaleMap.value as Map<*, *>)[requestCode] as RationaleInfo?)?.messageRes ?: -1) +
                    " 참고: 이 권한은 선택 사항이며, 이 권한이 없어도 앱은 작동할 수 있습니다."
            ) { dialog, whichButton ->
                when (whichButton) {
                    // Only the positive button requests. Other buttons leave the permissions
                    // unrequested.
                    DialogInterface.BUTTON_POSITIVE -> {
                        requestPermissionsAndRecord(permissions, requestCode, System.currentTimeMillis())
                    }
                }
            }
        } else {
            // The first permission that needs a rationale shows one dialog and ends the method,
            // yet the dialog's request still covers the whole array.
            for (permission in permissions) {
                // Check if we should show an explanation
                if (activity.shouldShowRequestPermissionRationale(permission)) {
                    callbackStoreRationaleStatus.invoke()

                    ActivityUtils.prepareForDialog(activity)

                    DialogHelper.dialogWithButton(
                        activity,
                        activity.getString(R.string.app_permission_rationale),
                        activity.getString(((rationaleMap.value as Map<*, *>)[requestCode] as RationaleInfo?)?.messageRes ?: -1)
                    ) { dialog, whichButton ->
                        when (whichButton) {
                            DialogInterface.BUTTON_POSITIVE -> {
                                requestPermissionsAndRecord(permissions, requestCode, System.currentTimeMillis())
                            }
                        }
                    }

                    // Show an explanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.
                    return
                }
            }

            // hasAsked only decides the recorded time, the current millis or -1. The same
            // permissions are requested either way.
            if (hasAsked) {
                requestPermissionsAndRecord(permissions, requestCode, System.currentTimeMillis())
            } else {
                // 물어본적 없을 경우 바로 요청, shouldShowRequestPermissionRationale 함수는 한번 물어보기 전엔 항상 return false하기 때문
                requestPermissionsAndRecord(permissions, requestCode, -1)
            }
        }
    }

    fun requestWithDefaults(
        activity: MainActivity,
        permissions: Array<String>,
        hasAsked: Boolean,
        requestCode: Int,
        storeRationale: () -> Any?,
        permissionGranted: () -> Any?,
        flags: Int
    ) {
        // With bit 64 clear, ignoreFlag is true and an already-asked code is skipped. Bit 32
        // replaces the grant callback with defaultAnimator. For example, flags 96 gives ignoreFlag
        // false and defaultAnimator.
        val ignoreFlag = (flags and 64) == 0
        val callback = if ((flags and 32) != 0) ResourceIds.defaultAnimator else permissionGranted
        showRationaleAndRequest(
            activity,
            permissions,
            hasAsked,
            requestCode,
            storeRationale,
            callback,
            ignoreFlag
        )
    }

    fun requestPermissionsAndRecord(permissions: Array<String>, requestCode: Int, time: Long) {
        // Request the permission. The result will be received in onRequestPermissionsResult().
        lastRequestTime = time
        val activity = BaseApplication.mainActivity
        if (activity != null && ActivityUtils.isAlive(activity)) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode)
        }
    }
}
