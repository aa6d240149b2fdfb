/*
 * Posts ActivityTask code 6, then invalidates the options menu.
 */
package app.core2

import com.at.MainActivity

suspend fun MainActivity.menuRefreshCoroutine() {
    mainHandler.post(ActivityTask(this, 6))
    invalidateOptionsMenu()
}
