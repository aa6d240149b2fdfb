// Stands for a library's default event handler (an obfuscated internal that RequestPopup's second
// constructor keeps); nothing in the app calls it.
package defaults

class EventHandler {
    companion object {
        @JvmField
        val DEFAULT = EventHandler()
    }
}
