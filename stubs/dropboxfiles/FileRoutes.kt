// Stand for the Dropbox SDK's package-private route arguments and serializers of the files
// namespace (GetTemporaryLinkArg, ListFolderArg, ListFolderContinueArg and their Serializers,
// the result and error Serializers). They are the SDK's own objects, reached by reflection.
package dropboxfiles

import com.dropbox.core.stone.StoneSerializer

private const val FILES = "com.dropbox.core.v2.files."

@Suppress("UNCHECKED_CAST")
private fun serializer(type: String): StoneSerializer<Any> =
    Class.forName(FILES + type + "\$Serializer").getDeclaredField("INSTANCE")
        .apply { isAccessible = true }.get(null) as StoneSerializer<Any>

private fun newArg(type: String, types: Array<Class<*>>, vararg values: Any?): Any =
    Class.forName(FILES + type).getDeclaredConstructor(*types)
        .apply { isAccessible = true }.newInstance(*values)

/** The argument of files/get_temporary_link. */
fun TemporaryLinkArg(path: String): Any = newArg("GetTemporaryLinkArg", arrayOf(String::class.java), path)

/** The argument of files/list_folder. */
fun ListFolderArg(
    path: String,
    recursive: Boolean,
    includeMediaInfo: Boolean,
    includeDeleted: Boolean,
    includeHasExplicitSharedMembers: Boolean,
    includeMountedFolders: Boolean,
    limit: Long?,
    sharedLink: com.dropbox.core.v2.files.SharedLink?,
    includePropertyGroups: com.dropbox.core.v2.fileproperties.TemplateFilterBase?,
    includeNonDownloadableFiles: Boolean
): Any = newArg(
    "ListFolderArg",
    arrayOf(
        String::class.java, Boolean::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!,
        Boolean::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!,
        java.lang.Long::class.java, com.dropbox.core.v2.files.SharedLink::class.java,
        com.dropbox.core.v2.fileproperties.TemplateFilterBase::class.java, Boolean::class.javaPrimitiveType!!
    ),
    path, recursive, includeMediaInfo, includeDeleted, includeHasExplicitSharedMembers,
    includeMountedFolders, limit, sharedLink, includePropertyGroups, includeNonDownloadableFiles
)

/** The argument of files/list_folder/continue. */
fun ListFolderContinueArg(cursor: String): Any = newArg("ListFolderContinueArg", arrayOf(String::class.java), cursor)

/** The serializers of the files routes' arguments and results. */
object FileSerializers {
    @JvmField val temporaryLinkArg = serializer("GetTemporaryLinkArg")
    @JvmField val temporaryLinkResult = serializer("GetTemporaryLinkResult")
    @JvmField val listFolderArg = serializer("ListFolderArg")
    @JvmField val listFolderContinueArg = serializer("ListFolderContinueArg")
    @JvmField val listFolderResult = serializer("ListFolderResult")
}

/** The serializers of the files routes' errors. */
object FileErrorSerializers {
    @JvmField val temporaryLinkError = serializer("GetTemporaryLinkError")
    @JvmField val listFolderError = serializer("ListFolderError")
    @JvmField val listFolderContinueError = serializer("ListFolderContinueError")
}
