package app.core3

import app.browser.BrowserItem
import app.browser.BrowserType
import app.core2.ErrorReporter
import app.lifecycle.ListCollector
import com.at.components.options.Options
import com.dropbox.core.DbxException
import kotlinx.coroutines.flow.flow

class DropboxFiles {
    suspend fun listFolder(folder: String): List<BrowserItem> {
        val items: MutableList<BrowserItem> = mutableListOf()
        val config = a4.c_2(dropboxUserId)
        val client = loadClient()
        if (client != null) {
            val api = E4.c_2(E4.d_2(config, client), 15)
            flow<Any> { FolderFlowLambda(api, folder)(this) }
                .collect(ListCollector(items, 4))
        }
        // Folders first, then files
        return items.takeIf { it.isNotEmpty() }?.let { result ->
            val (folders, files) = result.partition {
                it.type == BrowserType.FOLDER
            }
            folders.sortedBy { it.path } + files.sortedBy { it.path }
        } ?: run { items }
    }

    companion object {
        fun queryValue(folder: String?): String {
            val config = a4.c_2(dropboxUserId)
            val client = loadClient()
            var link = ""
            client?.let {
                val requests = E4.c_2(d7.a_2(config, client), 26)
                try {
                    // Doubled single quotes are collapsed before the lookup
                    val query = folder.orEmpty().let { query ->
                        if (query.contains("''")) query.replace(Regex("''"), "'") else query
                    }
                    requests.p(query)?.let { result -> link = result.b }
                } catch (e: DbxException) {
                    ErrorReporter.report(e)
                }
            }
            return link
        }

        val lazyDropboxClient: Lazy<a7.b_2?> = lazy {
            loadClient()
        }

        fun loadClient(): a7.b_2? {
            if (Options.dropbox.isNotEmpty()) {
                try {
                    val json = Options.dropbox.decode()
                    return a7.b_2.f.readFully(json)
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                }
            }
            return null
        }
    }
}
