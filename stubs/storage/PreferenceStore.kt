// Stands for an unidentified library's preference store singleton (PlaylistHelpers.preferenceStore).
package storage

class PreferenceStore
