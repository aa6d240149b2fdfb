/*
 * Carries a title, a subtitle, a playlist id and a track id; callers here pass -1 for whichever id
 * is unused.
 */
package app.ui.dialogs

class PlaylistEntry(val title: String, val subtitle: String, val playlistId: Long, val trackId: Long)
