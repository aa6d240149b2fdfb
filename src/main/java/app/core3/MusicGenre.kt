/*
 * Holds one genre's id, name code, image and keyword, plus a cache TTL and an analytics tag, with
 * constructors that each fill a different subset. Only the single-string constructor derives
 * image, keyword and id from GenreCatalog2 lookups.
 */
package app.core3

class MusicGenre(var genreId: Int, val nameCode: String, var image: String, var keyword: String) {
    /**
     * Reads image on each access, so it follows later reassignment.
     */
    val imageUrl: String get() = image

    constructor(id: Int, image: String, keyword: String): this(id, "", image, keyword)
    constructor(id: Int, image: String): this(id, "", image, "")

    /**
     * cacheTtl stays -1 and analyticsTag stays "" for constructors that set neither.
     */
    var cacheTtl = -1L
        private set
    var analyticsTag: String? = ""
        private set

    constructor(cacheTtl: Long, image: String, keyword: String, id: Int): this(id, "", image, keyword) {
        this.cacheTtl = cacheTtl
    }


    constructor(genreId: Int, cacheTtl: Long, analyticsTag: String?): this(genreId, "", "", "") {
        this.cacheTtl = cacheTtl
        this.analyticsTag = analyticsTag
    }

    constructor(nameCode: String): this(-1, nameCode, "", "") {
        // This is 11 hours in milliseconds: 11*60*60*1000 = 39,600,000.
        this.cacheTtl = 11 * 60 * 60 * 1000L
        this.analyticsTag = "dl_genre"

        image = GenreCatalog2.getGenreIconUrl(nameCode)

        keyword = GenreCatalog2.getGenreBrowseUrl(nameCode)

        val genreMap = GenreCatalog2.getGenreIdMap()
        // A code absent from the map leaves genreId at -1.
        if (nameCode in genreMap) {
            this.genreId = genreMap[nameCode]!!
        }
    }
}
