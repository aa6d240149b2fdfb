package themes

import com.at.ui.themes.ThemeFragment

/**
 * What the themes list does after a choice ([kind] 0: the chosen theme is applied, so the
 * screen is made again; 1: storage may be read, so a background picture is picked).
 */
class ThemeAction(private val fragment: ThemeFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> fragment.activity?.recreate()
            else -> fragment.pickBackground()
        }
        return Unit
    }
}
