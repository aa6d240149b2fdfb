package app.pelririx

/**
 * The details of a generated piece of music (`MusicResult` is this class): what the model answered
 * and what the user typed, as PlaylistHelpers writes them to and reads them from details.txt.
 */
data class PelriRixDetails(
    val title: String,
    val genre: String,
    val bpm: String,
    val prompt: String,
    val coverArtPrompt: String,
    val coverArtNoLabelPrompt: String,
    val sfx: String,
    val vocals: String,
    val vocalsStructured: String,
    val description: String,
    val keywords: String,
    val subtitle: String,
    val codeName: String,
    val genreInput: String = "",
    val promptInput: String = "",
    val footer: String = "",
    val credits: String = ""
)
