package themes

/**
 * A theme of the themes list: [themeId] (10 and 11 are custom themes with a background picture,
 * 12 the "pick a picture" entry), the custom theme's [customName] and its [transparency].
 */
class ThemeItem(@JvmField val themeId: Int, @JvmField val customName: String = "", @JvmField val transparency: Int = 0)
