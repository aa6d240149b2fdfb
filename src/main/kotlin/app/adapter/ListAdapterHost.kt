package app.adapter

import androidx.recyclerview.widget.RecyclerView

/**
 * The home sections' list adapter. Placeholder for RunnableDispatcher 8 (which refreshes it); the
 * adapter itself comes with the home screen's files.
 */
abstract class ListAdapterHost : RecyclerView.Adapter<RecyclerView.ViewHolder>()
