// Stands for a library's default policy (an obfuscated internal that RequestPopup's second
// constructor keeps); nothing in the app calls it.
package defaults

class Policy {
    companion object {
        @JvmField
        val DEFAULT = Policy()
    }
}
