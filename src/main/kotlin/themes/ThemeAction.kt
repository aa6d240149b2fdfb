package themes

import com.at.ui.themes.ThemeFragment

/**
 * What the themes list does after a choice ([kind] 0: the chosen theme is applied, so the main
 * screen is made again and the themes screen closes (RunnableDispatcher 17); 1: storage may be
 * read, so a background picture is picked).
 */
class ThemeAction(private val fragment: ThemeFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> app.task.RunnableDispatcher(fragment, 17).run()
            // Storage given after the themes screen closed picks nothing.
            else -> if (fragment.isAdded) fragment.pickBackground()
        }
        return Unit
    }
}
