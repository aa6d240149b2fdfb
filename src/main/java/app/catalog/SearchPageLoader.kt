/*
 * Downloads one page of search results and parses the body into a Playlist. An empty Playlist is
 * returned when the download is skipped, throws or answers other than 200.
 */
package app.catalog

import app.core2.ErrorReporter
import app.util.AppUtils
import app.core3.GenreCatalog
import app.core3.Resources2
import app.playlist2.Playlist
import com.at.BaseApplication
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun downloadPlaylist(page: Int, query: String): Playlist {
	var playlist = Playlist()
	// The search URL template is loaded on the IO dispatcher.
	val baseUrl = withContext(Dispatchers.IO) { GenreCatalog.loadSearchUrl() }

	val searchUrl: String
	if (!BaseApplication.skipSearchDownload) {
		// The page number is formatted into the template with Locale.US, and the raw query is
		// appended after it.
		val pageUrl = String.format(Locale.US, baseUrl, page)
		AppUtils.logAnalyticsEvent("jamendo_search")
		val sb = java.lang.StringBuilder(pageUrl)
		sb.append(query)
		searchUrl = sb.toString()
	} else {
		// The flag skips a single download and is cleared here
		BaseApplication.skipSearchDownload = false
		searchUrl = ""
	}

	if (searchUrl.isNotBlank()) try {
		val response = Resources2.httpClient().openResponse(BaseApplication.appContext, searchUrl, false, null)
		response?.use { response ->
			if (response.statusCode == 200) response.body.byteStream().use { istream -> playlist = FeedStore.parseStream(istream) }
		}
	} catch (oom: OutOfMemoryError) {
		AppUtils.logAnalyticsEvent("oom_search_download")
		ErrorReporter.report(oom)
		System.gc()
	} catch (e: Exception) {
		ErrorReporter.report(e)
	}
	return playlist
}
