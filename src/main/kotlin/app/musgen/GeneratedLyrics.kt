package app.musgen

/**
 * What the model answered for a generated song: its numbered output lines 0 to 12
 * (app.util.parseGeneratedLyrics), with the three inputs and the name letter it was given.
 */
data class GeneratedLyrics(
    val firstField: String?,
    val secondField: String?,
    val thirdField: String?,
    val letter: String,
    val line0: String = "",
    val line1: String = "",
    val line2: String = "",
    val line3: String = "",
    val line4: String = "",
    val line5: String = "",
    val line6: String = "",
    val line7: String = "",
    val line8: String = "",
    val line9: String = "",
    val line10: String = "",
    val line11: String = "",
    val line12: String = "",
)
