package app.core2

import android.content.Context
import app.core3.FileUtils
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.io.RandomAccessFile
import java.net.Inet4Address
import java.net.NetworkInterface
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

/**
 * A small HTTP server on the phone that lets a Cast device fetch local files (tracks, cover art):
 * [urlFor] publishes a file under a numbered path; GET and HEAD requests, with byte ranges for
 * seeking, are answered on a background thread per connection.
 */
class CastMediaServer {
    private val files = ConcurrentHashMap<String, File>()
    private var socket: ServerSocket? = null

    /** The address of [path] on this server, "" when there is no such file. */
    @Synchronized
    fun urlFor(context: Context, path: String): String {
        // A file that another app hands over (content://) is served from a copy in the cache.
        val file = if (!path.startsWith("content://")) File(path.removePrefix("file://")) else try {
            File(context.cacheDir, "cast_track").also { copy ->
                context.contentResolver.openInputStream(android.net.Uri.parse(path))!!.use { input -> copy.outputStream().use { input.copyTo(it) } }
            }
        } catch (e: Exception) {
            return ""
        }
        if (!file.isFile) return ""
        val server = socket ?: ServerSocket(0).also { start(it) }
        val key = "/" + (files.entries.firstOrNull { it.value == file }?.key?.substringAfter('/')?.substringBefore('/')
            ?: files.size.toString()) + "/" + android.net.Uri.encode(file.name)
        files[key] = file
        return "http://" + hostAddress() + ":" + server.localPort + key
    }

    private fun start(server: ServerSocket) {
        socket = server
        thread(isDaemon = true, name = "CastMediaServer") {
            while (!server.isClosed) {
                val client = try { server.accept() } catch (e: Exception) { break }
                // A device that drops the connection ends only this one.
                thread(isDaemon = true) { try { client.use { serve(it) } } catch (e: java.io.IOException) { } }
            }
        }
    }

    private fun serve(client: Socket) {
        val reader = BufferedReader(InputStreamReader(client.getInputStream()))
        val request = reader.readLine()?.split(" ") ?: return
        var range: String? = null
        while (true) {
            val line = reader.readLine() ?: break
            if (line.isEmpty()) break
            if (line.startsWith("Range:", ignoreCase = true)) range = line.substringAfter(':').trim()
        }
        val out = client.getOutputStream()
        val file = files[request.getOrNull(1)?.substringBefore('?')]
        if (file == null || !file.isFile) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
            return
        }
        val length = file.length()
        // "bytes=a-", "bytes=a-b", or "bytes=-n" (the last n bytes)
        val bounds = range?.removePrefix("bytes=")?.split("-")
        val last = if (bounds?.getOrNull(0)?.isEmpty() == true) bounds.getOrNull(1)?.toLongOrNull() else null
        val from = if (last != null) maxOf(0L, length - last) else bounds?.getOrNull(0)?.toLongOrNull() ?: 0L
        val to = if (last != null) length - 1 else bounds?.getOrNull(1)?.toLongOrNull()?.coerceAtMost(length - 1) ?: (length - 1)
        if (bounds != null && (from >= length || to < from)) {
            out.write("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */$length\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".toByteArray())
            return
        }
        val status = if (bounds != null) "206 Partial Content" else "200 OK"
        val header = StringBuilder("HTTP/1.1 ").append(status).append("\r\n")
            .append("Content-Type: ").append(FileUtils.getMimeType(file.name).ifEmpty { "application/octet-stream" }).append("\r\n")
            .append("Content-Length: ").append(to - from + 1).append("\r\n")
            .append("Accept-Ranges: bytes\r\n")
            .append("Access-Control-Allow-Origin: *\r\n")
        if (bounds != null) header.append("Content-Range: bytes ").append(from).append('-').append(to).append('/').append(length).append("\r\n")
        out.write(header.append("Connection: close\r\n\r\n").toString().toByteArray())
        if (request[0] == "HEAD") return
        RandomAccessFile(file, "r").use { input ->
            input.seek(from)
            val buffer = ByteArray(64 * 1024)
            var left = to - from + 1
            while (left > 0) {
                val read = input.read(buffer, 0, minOf(buffer.size.toLong(), left).toInt())
                if (read < 0) break
                out.write(buffer, 0, read)
                left -= read
            }
        }
        out.flush()
    }

    /** The phone's address on the local network, which the Cast device can reach. */
    private fun hostAddress(): String =
        NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
            .filter { it.isUp && !it.isLoopback }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address }?.hostAddress ?: "127.0.0.1"

    companion object {
        @JvmField
        val instance: Lazy<CastMediaServer> = lazy { CastMediaServer() }
    }
}
