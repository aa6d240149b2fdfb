/*
 * Draws one of three fixed button labels as row content, chosen by kind: 0 shows the cancel
 * string, 1 the continue string, and any other value a bold white "OK". Each invocation passes its
 * text and styling to w0_2.b. The companion holds one shared instance per kind, so callers reuse
 * them instead of building new objects.
 */
package app.ui.dialogs

import O.w0_2
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.at.R

/**
 * The invoke signature takes the RowScope receiver, the Composer and the changed flags, matching
 * what a composable row slot is called with.
 */
class ButtonComposables(private val kind: Int) : kotlin.Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // When changed masked with 17 equals 16 and composer.skipping returns true, nothing is
                // drawn and composer.skipToGroupEnd() is called instead. Any other combination draws the
                // content.
                if ((changed and 17) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The label text comes from Ca.k_2.N, called with the cancel resource and the
                    // composer, and is padded 8 dp on each side.
                    w0_2.b(
                        Ca.k_2.N(R.string.button_cancel, composer),
                            Modifier.padding(horizontal = 8.dp)
                        , 0L, 0L, null,
                        0L, null, null, 0L,
                        0, false, 0, 0, null,
                        composer, 0b110000, 0b1_1111_1111_1111_1100
                    )
                }
            }

            1 -> {
                if ((changed and 17) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Same call as kind 0 apart from the continue resource string.
                    w0_2.b(
                        Ca.k_2.N(R.string.button_continue, composer),
                            Modifier.padding(horizontal = 8.dp)
                        , 0L, 0L, null,
                        0L, null, null, 0L,
                        0, false, 0, 0, null,
                        composer, 0b110000, 0b1_1111_1111_1111_1100
                    )
                }
            }
            else -> {
                // Reached for kind 2 and any other value; unlike the other branches it passes no
                // padding modifier and sets a white color and bold weight.
                if ((changed and 17) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    w0_2.b(
                        "OK",
                        null,
                        Color.White.value.toLong(),
                        0L,
                        FontWeight.Bold,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0b11_0000_0001_1000_0110,
                        0b1_1111_1111_1101_1010
                    )
                }
            }
        }
    }

    companion object {
        /**
         * outlinedButton is kind 0, button is kind 1 and okButton is kind 2, which falls to the
         * else branch.
         */
        val outlinedButton : ButtonComposables =
            ButtonComposables(0)
        val button : ButtonComposables =
            ButtonComposables(1)
        val okButton : ButtonComposables =
            ButtonComposables(2)
    }
}
