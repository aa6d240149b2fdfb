package app.core3

import app.browser.BrowserItem
import app.browser.BrowserType
import app.core2.ErrorReporter
import app.lifecycle.ListCollector
import com.at.components.options.Options
import com.dropbox.core.DbxException
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.oauth.DbxCredential
import com.dropbox.core.v2.DbxClientV2
import kotlinx.coroutines.flow.flow

class DropboxFiles {
    suspend fun listFolder(folder: String): List<BrowserItem> {
        val items: MutableList<BrowserItem> = mutableListOf()
        val config = DbxRequestConfig(dropboxUserId)
        val client = loadClient()
        if (client != null) {
            val api = DbxClientV2(config, client)
            flow<Any> { FolderFlowLambda(api, folder)(this) }
                .collect(ListCollector(items, 4))
        }
        // Folders first, then files
        return items.takeIf { it.isNotEmpty() }?.let { result ->
            val (folders, files) = result.partition {
                it.type == BrowserType.FOLDER
            }
            folders.sortedWith(ItemComparator(0)) + files.sortedWith(ItemComparator(0))
        } ?: run { items }
    }

    companion object {
        fun queryValue(folder: String?): String {
            val config = DbxRequestConfig(dropboxUserId)
            val client = loadClient()
            var link = ""
            client?.let {
                val requests = DbxClientV2(config, client).files()
                try {
                    // Doubled single quotes are collapsed before the lookup
                    val query = folder.orEmpty().let { query ->
                        if (query.contains("''")) query.replace(Regex("''"), "'") else query
                    }
                    requests.getTemporaryLink(query)?.let { result -> link = result.link }
                } catch (e: DbxException) {
                    ErrorReporter.report(e)
                }
            }
            return link
        }

        val lazyDropboxClient: Lazy<DbxCredential?> = lazy {
            loadClient()
        }

        fun loadClient(): DbxCredential? {
            if (Options.dropbox.isNotEmpty()) {
                try {
                    val json = Options.dropbox.decode()
                    return DbxCredential.Reader.readFully(json)
                } catch (e: Exception) {
                    ErrorReporter.report(e)
                }
            }
            return null
        }
    }
}
