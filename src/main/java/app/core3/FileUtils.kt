package app.core3

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import app.core2.ErrorReporter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import unnamed.SettingsValueSupplier

object FileUtils {
    @JvmField
    val storageRoot: Lazy<Any?> = lazy(SettingsValueSupplier(26))
    @JvmField
    val externalRoot: Lazy<Any?> = lazy(SettingsValueSupplier(27))
    @JvmField
    val filesRoot: Lazy<Any?> = lazy(SettingsValueSupplier(28))
    @JvmField
    val tempDir: Lazy<Any?> = lazy(SettingsValueSupplier(29))
    @JvmField
    val bitmapTransformation: Lazy<Any?> = lazy(LazyFactory(0))
    @JvmField
    val placeholderDrawable: Lazy<Any?> = lazy(LazyFactory(1))
    @JvmField
    val isRtl: Lazy<Any?> = lazy(LazyFactory(2))
    @JvmField
    val emptyString: Lazy<Any?> = lazy(LazyFactory(3))

    @JvmStatic
    fun copyStream(input: FileInputStream,
                   output: FileOutputStream) {
        var inChannel: FileChannel? = null
        var outChannel: FileChannel? = null
        try {
            inChannel = input.channel
            outChannel = output.channel
            // One transfer may move fewer bytes than asked for: it goes on from where it stopped.
            var position = 0L
            while (position < inChannel.size()) {
                position += inChannel.transferTo(position, inChannel.size() - position, outChannel)
            }
        }
        catch (e: IOException) {
            ErrorReporter.report(e)
            throw e
        }
        finally {
            // Failures while closing are not caught here
            try {
                inChannel?.close()
            } finally {
                outChannel?.close()
            }
        }
    }

    @JvmStatic
    fun copyUriToStream(context: Context, uri: Uri, destStream: FileOutputStream): Boolean {
        return try {
            context.contentResolver.openFileDescriptor(uri, "r")?.use { parcelFileDescriptor ->
                FileInputStream(parcelFileDescriptor.fileDescriptor).use { inputStream -> copyStream(inputStream, destStream)
                }
            }
            true
        } catch (e: IOException) {
            ErrorReporter.report(e)
            false
        }
    }

    @JvmStatic
    fun getOrCreateFile(path: String): File {
        val file = File(path)
        if (!file.exists()) {
            try {
                file.parentFile?.mkdirs()
            }
            catch (e: Exception) {
                ErrorReporter.report(e)
            }
        }
        return file
    }

    @JvmStatic
    fun createFileWithParents(file: File): Boolean {
        return try {
            val parent = file.parentFile ?: return false
            if (!parent.exists()) {
                parent.mkdirs()
            }
            file.createNewFile()
            true
        } catch (e: Exception) {
            ErrorReporter.report(e)
            false
        }
    }

    @JvmStatic
    fun getExternalRoot(): String {
        return externalRoot.value as String
    }

    @JvmStatic
    fun getDisplayName(context: Context, uri: Uri): String {
        var fileName = ""
        if (uri.scheme != null && uri.scheme == "content") {
            try {
                context.contentResolver.query(uri, null, null, null, null)
                    .use { cursor ->
                        if (cursor != null && cursor.moveToFirst()) {
                            val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
                            fileName = if (index >= 0) cursor.getString(index) ?: "" else ""
                        }
                    }
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }
        }
        if (fileName.isEmpty() && uri.path != null) {
            val fullPath = uri.path ?: ""
            val cutPoint = fullPath.lastIndexOf('/')
            fileName = if (cutPoint != -1) fullPath.substring(cutPoint + 1) else fullPath
        }
        return fileName
    }

    @JvmStatic
    fun getMimeType(url: String): String {
        val extension = TextFormatter.extension(url).replace(".", "")
        return if (extension.isNotEmpty()) {
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension).orEmpty()
        } else ""
    }

    @JvmStatic
    fun stripRoot(path: String): String {
        val root = (storageRoot.value as String) + "/"
        val startRoot = path.indexOf(root)
        return if (startRoot >= 0) {
            path.replaceRange(startRoot, startRoot + root.length, "").toString()
        } else path
    }

    @JvmStatic
    fun removeSubstring(sourceString: String, subString: String): String {
        var un = sourceString
        if (un.isEmpty()) {
            return ""
        } else if (subString.isEmpty()) {
            return un
        }
        val index = un.indexOf(subString)
        if (index != -1) {
            val head = un.substring(0, index)
            un = if (index + subString.length < un.length) {
                head + un.substring(index + subString.length)
            } else {
                head
            }
            // The result always starts with a slash
            if (un.isEmpty()) {
                un = "/"
            }
            else if (un[0] != '/') {
                un = "/$un"
            }
        }
        return un
    }
}
