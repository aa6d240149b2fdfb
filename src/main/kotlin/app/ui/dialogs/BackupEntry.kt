package app.ui.dialogs

/** A database backup in the app's data folder: its file name (ActionRunnable 4 restores it). */
class BackupEntry(val fileName: String)
