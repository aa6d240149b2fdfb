/*
 * Drives the player's more-options menu into the "Set as ringtone" choice and checks what reaches
 * the system sound settings. Each test queues a track, opens the main screen, taps the player's
 * menu button and then picks rows by their label with pick, first in the track menu and then in
 * the alarm-or-ringtone dialog. The outcome is read back from RingtoneManager's default sounds,
 * from the last toast, or from the settings screen the activity tries to open. Every test runs
 * under the PlaybackTestSupport rule, which supplies the tracks and files.
 */
package com.at.player

import android.app.AppOpsManager
import android.media.RingtoneManager
import android.os.Process
import android.provider.Settings
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AlertDialog
import app.playlist.startMainActivity
import com.at.R
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The track menu's "Set as ringtone" opens the track-choice dialog (DialogClickListener 0). */
@RunWith(RobolectricTestRunner::class)
class TrackChoiceDialogTest {
    @get:Rule
    val t = PlaybackTestSupport()

    /**
     * Picks the row whose label equals text. A row is either a plain item or a Pair holding its
     * label first, so both kinds match, and first throws if no row has that label.
     */
    private fun AlertDialog.pick(text: String) {
        val list = listView
        val row = (0 until list.adapter.count).first { list.adapter.getItem(it).let { i -> (if (i is Pair<*, *>) i.first else i) == text } }
        // Clicks with the adapter's own view and id for the row, as a real tap would, then idles
        // so the click's dialogs and work run.
        list.performItemClick(list.adapter.getView(row, null, list), row, list.adapter.getItemId(row))
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aSongWithNoFileOnThePhoneBecomesNeitherSound() {
        // A generated song's catalogue match keeps the catalogue's number as its path.
        t.tracks[0].path = "42"
        t.queue(1)
        val activity = startMainActivity()
        // The same menu path is run once for the alarm and once for the ringtone, so both choices
        // meet the missing file.
        for (choice in listOf(R.string.ringtone_choice_alarm, R.string.ringtone_choice_ringtone)) {
            activity.findViewById<View>(R.id.playerMore).performClick()
            ShadowLooper.idleMainLooper()
            (ShadowDialog.getLatestDialog() as AlertDialog).pick(activity.getString(R.string.set_as_ringtone))
            (ShadowDialog.getLatestDialog() as AlertDialog).pick(activity.getString(choice))
        }
        // 300 ms of real time pass before the last idle, so the checks below come after the
        // choices have had time to finish.
        Thread.sleep(300)
        ShadowLooper.idleMainLooper()
        assertEquals(null, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM))
        assertEquals(null, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE))
        // Neither default is set, and the last toast is not the "saved" message.
        assertNotEquals(activity.getString(R.string.saved), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theAlarmChoiceMakesTheTrackTheAlarmSound() {
        t.queue(1)
        val activity = startMainActivity()
        activity.findViewById<View>(R.id.playerMore).performClick()
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).pick(activity.getString(R.string.set_as_ringtone))
        val choice = ShadowDialog.getLatestDialog() as AlertDialog
        choice.pick(activity.getString(R.string.ringtone_choice_alarm))
        // The expected alarm sound is the file URI of the track's path.
        val expected = Uri.fromFile(File(t.tracks[0].path))
        PlaybackTestSupport.idleUntil { RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM) == expected }
        assertEquals(expected, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_ALARM))
    }

    @Test
    fun withoutLeaveToChangeSystemSettingsTheRingtoneChoicesAskForIt() {
        // Marks the app as not allowed to write system settings, which is the case the test
        // covers.
        shadowOf(t.app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), t.app.packageName, AppOpsManager.MODE_ERRORED)
        t.queue(1)
        val activity = startMainActivity()
        activity.findViewById<View>(R.id.playerMore).performClick()
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).pick(activity.getString(R.string.set_as_ringtone))
        // Picking the entry sends the user to the write-settings screen instead of showing the
        // alarm-or-ringtone choice.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // The ringtone cutter, which saves its cut as the ringtone, asks first as well.
        activity.openMediaEditor(t.tracks[0])
        // The media editor's entry point makes the same request before it opens.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
