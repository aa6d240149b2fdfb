package app.browser

/** What a row of the file browser stands for. */
enum class BrowserType {
    FOLDER,
    FILE,
}
