// Stands for Compose UI's KeyEvent value class (library internal): the platform key event it wraps.
package keys

class ClickListener(val nativeKeyEvent: android.view.KeyEvent)
