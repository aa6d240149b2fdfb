package dialogs

/** A dialog's dismiss request (kind 3 is the titled dialog's): it runs [onDismiss]. */
@Suppress("UNUSED_PARAMETER")
class DismissCallback(private val onDismiss: () -> Unit, kind: Int) : () -> Unit {
    override fun invoke() {
        onDismiss()
    }
}
