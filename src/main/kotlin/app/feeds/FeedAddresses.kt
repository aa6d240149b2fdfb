package app.feeds

import app.core3.GenreCatalog2
import app.core3.ViewUtils

// The addresses and pictures of the home feed row's fixed tiles (FeedAdapter), under the names it
// reads. Their literals are hidden in the code (blank through the resolver).

private fun hidden(): Lazy<String> = lazy { ViewUtils.g("") }

private val topByCountry = hidden()
private val trendingByCountry = hidden()
private val countries = hidden()
private val timePeriod = hidden()
private val sorting = hidden()
private val trackType = hidden()
private val secondarySorting = hidden()
private val subscriptions = hidden()
private val nsfw = hidden()
private val nsfwImage = hidden()
private val playlists = hidden()
private val playlistsImage = hidden()
private val language = hidden()
private val memberOf = hidden()
private val memberOfImage = hidden()
private val clubs = hidden()
private val clubsImage = hidden()

/** The playlist folder of the top tracks by country (its picture: [GenreCatalog2.getPlaylistImageUrl]). */
fun GenreCatalog2.getTopByCountryKey(): String = topByCountry.value
/** The playlist folder of the trending tracks by country. */
fun GenreCatalog2.getTrendingByCountryKey(): String = trendingByCountry.value
fun GenreCatalog2.getCountriesUrl(): String = countries.value
fun GenreCatalog2.getTimePeriodUrl(): String = timePeriod.value
fun GenreCatalog2.getSortingUrl(): String = sorting.value
fun GenreCatalog2.getTrackTypeUrl(): String = trackType.value
fun GenreCatalog2.getSecondarySortingUrl(): String = secondarySorting.value
fun GenreCatalog2.getSubscriptionsUrl(): String = subscriptions.value
fun GenreCatalog2.getNsfwUrl(): String = nsfw.value
fun GenreCatalog2.getNsfwImageUrl(): String = nsfwImage.value
fun GenreCatalog2.getPlaylistsUrl(): String = playlists.value
fun GenreCatalog2.getPlaylistsImageUrl(): String = playlistsImage.value
fun GenreCatalog2.getLanguageUrl(): String = language.value
fun GenreCatalog2.getMemberOfUrl(): String = memberOf.value
fun GenreCatalog2.getMemberOfImageUrl(): String = memberOfImage.value
fun GenreCatalog2.getClubsUrl(): String = clubs.value
fun GenreCatalog2.getClubsImageUrl(): String = clubsImage.value
