package app.browser

/** What a file-browser row is: a folder to open or a file to play. */
enum class BrowserType {
    FOLDER,
    FILE
}
