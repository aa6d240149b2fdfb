package appcontext

import android.content.Context

/** Holds the application's context, so that a long-lived holder keeps no activity. */
class ApplicationContextHolder(@JvmField val context: Context)
