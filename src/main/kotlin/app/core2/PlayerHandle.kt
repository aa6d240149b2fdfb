package app.core2

import com.at.BaseApplication

/** The main screen's side of the queue: [notifyChanged] makes its track lists and pager show the queue anew. */
class PlayerHandle {
    fun notifyChanged() {
        BaseApplication.handler.post { BaseApplication.mainActivity?.refreshPlaylist(PlayerController.playlist) }
    }
}
