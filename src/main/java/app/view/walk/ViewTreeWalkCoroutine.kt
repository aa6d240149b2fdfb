/*
 * Yields the view itself first, then, for a ViewGroup, every descendant in depth-first order.
 */
package app.view.walk

import android.view.View
import android.view.ViewGroup
import androidx.core.view.descendants
import kotlin.sequences.SequenceScope

public suspend fun SequenceScope<View>.viewTreeWalkCoroutine(view: View) {
    yield(view)
    when (view) {
        is ViewGroup -> yieldAll(view.descendants)
    }
}
