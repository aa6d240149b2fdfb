/*
 * Builds the ordered genre list for the main screen and a set of default playlist tracks.
 * getGenres first follows the comma-separated codes in Options.genres. It keeps only codes that
 * GenreCatalog2's id map knows. It then appends news, top and localized genres whose codes are not
 * listed, moves the pinned one to the front, and pads the result to a multiple of three.
 * defaultPlaylists is built once when the object initializes, so its random picks stay fixed for
 * the process. lazyGenres and lazyGenresMediaItem reuse that array.
 */
package app.core3

import app.config.ChannelConfig
import com.at.BaseApplication
import com.at.MainActivity
import com.at.R
import com.at.components.options.Options
import track.resolve.Track
import app.core3.GenreCatalog2.createGenre as createGenreItem
import app.core3.GenreCatalog2.createGenres as createGenreItems
import app.core3.GenreCatalog2.getGenreQueryUrl
import app.core3.GenreCatalog2.getVideoUrl

object GenreCatalog {
	/**
	 * This shared instance is reused both when the news code appears in the saved order and when
	 * news is appended at the end.
	 */
	val newsGenre: MusicGenre = MusicGenre(R.string.latest_news, "nr", getVideoUrl("-IKuesuhkx0"), "news")
	val topGenre: MusicGenre = MusicGenre(R.string.top, "tp", getVideoUrl("WcIcVapfqXw"), "top")

	/**
	 * Each entry passes its string resource id twice: once converted to a String as the first
	 * argument, and once as a Long for the id argument.
	 */
	val defaultPlaylists: Array<Track> = arrayOf(
			Track(R.string.yt_new_music_of_today.toString(), "_", null, null, getVideoUrl(ChannelConfig.musicVideoIds.random()), R.string.yt_new_music_of_today.toLong(),
					"yt_new_music_of_today", 0),
			Track(R.string.top.toString(), null, null, null, getVideoUrl(ChannelConfig.musicVideoIds.random()), R.string.top.toLong(),
					"yt_top", 0),
			Track(R.string.radio.toString(), "_", null, null, ChannelConfig.radioStreams.random(), R.string.radio.toLong(),
					"radio", 0),
			Track(R.string.yt_trending_music.toString(), "_", null, null, getVideoUrl(ChannelConfig.trendingVideoIds.random()), R.string.yt_trending_music.toLong(),
					"yt_trending_music", 0),
			Track(R.string.top.toString(), "_", null, null, getVideoUrl(ChannelConfig.tiktokVideoIds.random()), R.string.top.toLong(),
					"tiktok_top", 0),
			Track(R.string.energetic.toString(), EXPLICIT_FILTER.value + "en", null, null, getGenreQueryUrl("en"), R.string.energetic.toLong(),
					"energetic_music", 0),
			Track(R.string.top.toString(), "_", null, null, getVideoUrl("MPbUaIZAaeA"), R.string.top.toLong(),
					"spotify_top", 0),
			Track(R.string.atplayer_releases.toString(), "PL4q9CFxzaQAXFJHKhaSHa39HmufhbD6T-", null, null, getVideoUrl(arrayOf("kYOeB1aJlEM", "9SJb-5Tyd1E", "zGLeOboVEn4","9SJb-5Tyd1E").random()), R.string.atplayer_releases.toLong(),
					"atplayer_releases", 0)
	)
	private val lazyPlaylists = lazy {
		defaultPlaylists
	}

	val lazyGenres = lazy {
		defaultPlaylists
	}
	/**
	 * Each default playlist is mapped to a media item on first access, and the array is kept
	 * afterwards.
	 */
	val lazyGenresMediaItem = lazy {
		lazyGenres.value.map { it.mediaItem() }.toTypedArray()
	}

	fun getGenres(context: MainActivity): Array<MusicGenre> {
		var genres = arrayOf<MusicGenre>()
		val genresOrdered = Options.genres.split(",")
		var genreItem: MusicGenre
		for (genreCode in genresOrdered) {
			// Codes missing from the id map fall back to -1 and are dropped, so unknown or stale
			// saved codes vanish from the result.
			val genreId = GenreCatalog2.getGenreIdMap()[genreCode] ?: -1
			if (genreId != -1) {
				genreItem = when (genreCode) {
					// Only the news code is special-cased here; the top code goes through
					// createGenreItem like any other genre.
					newsGenre.nameCode -> newsGenre
					else -> createGenreItem(context, genreCode, genreId, false, true)
				}
				genres = genres + genreItem
			}
		}
		val pinnedTitleRes = PinnedGenre.titleRes()
		// These genres are built from BaseApplication.mainActivity, not from the context
		// parameter.
		val localizedGenres = createGenreItems(BaseApplication.mainActivity, 8)

		// A genre counts as already listed only when its code followed by a comma occurs in
		// Options.genres.
		if (!Options.genres.contains(newsGenre.nameCode + ",")) {
			genres = genres + newsGenre
		}
		if (!Options.genres.contains(topGenre.nameCode + ",")) {
			genres = genres + topGenre
		}
		for (genre in localizedGenres) {
				if (!Options.genres.contains(genre.nameCode + ",")) {
					// Prepending happens during iteration, so if several localized genres share
					// the pinned id, the last one met ends up first.
					if (genre.genreId != pinnedTitleRes) {
						genres = genres + genre
					} else {
						// the pinned genre goes first
						genres = arrayOf(genre) + genres
					}
				}
			}
		// pad the list to a multiple of three
		if (genres.size % 3 != 0) {
			// For 7 genres, 7 % 3 = 1, so lounge makes 8 and lo-fi makes 9. For 8 genres, lounge
			// alone makes 9.
			genres = genres + MusicGenre(R.string.lounge, "lg", getVideoUrl("cq2Ef6rvL6g"), "lounge")
			if (genres.size % 3 != 0) {
				genres = genres + MusicGenre(R.string.lofi, "lf", getVideoUrl("GbacJwcJvhM"), "lo-fi")
			}
		}
		return genres
		}


}
