package app.player.helpers

/**
 * Stands in, for MediaChildrenLoader only, for `app.playlist2.PlaylistHelper.getDefaultUrl`
 * while that file is not in the build (it needs AppInfo, StringFormatter and GenreCatalog2's
 * charts addresses, which are not there yet). When it joins the build, MediaChildrenLoader gets
 * its `import app.playlist2.PlaylistHelper` back and this file goes.
 */
internal object PlaylistHelper {
    /** The charts address is not known yet: blank, so nothing is fetched. */
    fun getDefaultUrl(): String = ""
}
