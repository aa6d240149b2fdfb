/*
 * Supplies the row content for a button. It resolves the open_apple_music string through k_2.N and
 * passes it with the composer to w0_2.b, or skips the group when recomposition is not needed.
 */
package applemusic.playlist

import Ca.k_2
import androidx.compose.foundation.layout.RowScope
import O.w0_2
import androidx.compose.runtime.Composer
import com.at.R

object ButtonContent : Function3<RowScope, Composer, Int, Unit> {

  override fun invoke(
    scope: RowScope,
    composer: Composer,
    changed: Int,
  ): Unit {
    // Nothing changed and the composer may skip: reuse the previous content
    if ((changed and 17) == 16 && composer.skipping) {
      composer.skipToGroupEnd()
    } else {
      w0_2.b(
        k_2.N(R.string.open_apple_music, composer), null, 0L, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
        null, composer, 0, 131070,
      )
    }
    // Returning Unit satisfies the Unit result type of Function3.
    return Unit
  }
}
