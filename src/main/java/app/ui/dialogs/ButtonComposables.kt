package app.ui.dialogs

import O.w0_2

/**
 * kind selects which content is drawn. The shared instances in the companion cover kinds 0, 1 and
 * 2.
 */
class ButtonComposables(private val kind: Int) : kotlin.Function3<D.Q_2, R.o_2, Int, Unit> {
    override fun invoke(scope: D.Q_2, composer: R.o_2, changed: Int) {
        when (kind) {
            0 -> {
                // When changed masked with 17 equals 16 and composer.y() returns true, nothing is
                // drawn and composer.L() is called instead. Any other combination draws the
                // content.
                if ((changed and 17) == 16 && composer.y()) {
                    composer.L()
                } else {
                    // Kinds 0 and 1 differ only in the resource id resolved through Ca.k_2.N. Both
                    // use the same modifier and trailing integers.
                    w0_2.b(
                        Ca.k_2.N(2131887153, composer),
                            androidx.compose.foundation.layout.b_2.h(e0.l_2.a, 8f, 0.0f, 2)
                        , 0L, 0L, null,
                        0L, null, null, 0L,
                        0, false, 0, 0, null,
                        composer, 0b110000, 0b1_1111_1111_1111_1100
                    )
                }
            }

            1 -> {
                if ((changed and 17) == 16 && composer.y()) {
                    composer.L()
                } else {
                    w0_2.b(
                        Ca.k_2.N(2131887724, composer),
                            androidx.compose.foundation.layout.b_2.h(e0.l_2.a, 8f, 0.0f, 2)
                        , 0L, 0L, null,
                        0L, null, null, 0L,
                        0, false, 0, 0, null,
                        composer, 0b110000, 0b1_1111_1111_1111_1100
                    )
                }
            }
            else -> {
                if ((changed and 17) == 16 && composer.y()) {
                    composer.L()
                } else {
                    // Unlike kinds 0 and 1, the text here is the literal "OK" and no modifier is
                    // passed. The trailing integers differ to match.
                    w0_2.b(
                        "OK",
                        null,
                        l0.s_2.d,
                        0L,
                        R0.m_2.e,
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
        val outlinedButton : ButtonComposables =
            ButtonComposables(0)
        val button : ButtonComposables =
            ButtonComposables(1)
        val okButton : ButtonComposables =
            ButtonComposables(2)
    }
}
