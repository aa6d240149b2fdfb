// Stands for OneSignal's in-app-message prompt handler (OneSignal is not served): the merged
// DialogClickListener hands its other kinds' dialog clicks here. No messages are shown, so a click
// only closes the dialog.
package com.onesignal.inAppMessages.internal

import android.content.DialogInterface

class j_2 {
    companion object {
        @JvmStatic
        fun a(handler: j_2, message: a_2, actions: List<*>, dialog: DialogInterface, which: Int) = dialog.dismiss()
    }
}

/** Stands for OneSignal's in-app message. */
class a_2
