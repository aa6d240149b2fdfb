package com.at.ui.widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.at.R
import com.at.player.PlayerService

/**
 * The home-screen player widget: the current track, and previous, play/pause and next buttons
 * that send the service the `com.atpc.widgets.*` actions. The service's update broadcast
 * (`com.atpc.widgets.notify.update`) redraws it.
 */
open class WidgetProvider : AppWidgetProvider() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == UPDATE) {
            val manager = AppWidgetManager.getInstance(context)
            onUpdate(context, manager, manager.getAppWidgetIds(ComponentName(context, WidgetProvider::class.java)))
        } else {
            super.onReceive(context, intent)
        }
    }

    override fun onUpdate(context: Context, manager: AppWidgetManager, ids: IntArray) {
        val track = PlayerService.currentTrack()
        val playing = PlayerService.instance?.playing == true
        val views = RemoteViews(context.packageName, R.layout.widget_player)
        views.setTextViewText(R.id.widgetTitle, track.title)
        views.setTextViewText(R.id.widgetArtist, track.artist)
        views.setTextViewText(R.id.widgetPlay, context.getString(if (playing) R.string.pause else R.string.play))
        views.setOnClickPendingIntent(R.id.widgetPrevious, action(context, "com.atpc.widgets.previous", 1))
        views.setOnClickPendingIntent(R.id.widgetPlay, action(context, if (playing) "com.atpc.widgets.pause" else "com.atpc.widgets.play", 2))
        views.setOnClickPendingIntent(R.id.widgetNext, action(context, "com.atpc.widgets.next", 3))
        manager.updateAppWidget(ids, views)
    }

    private fun action(context: Context, action: String, requestCode: Int): PendingIntent =
        PendingIntent.getService(context, 100 + requestCode, Intent(context, PlayerService::class.java).setAction(action),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

    companion object {
        const val UPDATE = "com.atpc.widgets.notify.update"
    }
}
