/*
 * Draws the titled dialog's panel from three packed colour values. invoke turns them into Compose
 * colours and runs a composable lambda through the Composer it is given. TitledPanel stacks the
 * title and an OK button on a vertical gradient and closes through onDismiss.
 */
package app.ui.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

/**
 * The titled dialog's body (showTitledDialog): [title] on a panel that runs through the three
 * colours ([top], [middle], [bottom], Compose colour values), and an OK button that closes it
 * through [onDismiss].
 */
class ChatHeaderContent(
    private val top: Long,
    private val middle: Long,
    private val bottom: Long,
    private val title: String,
    private val onDismiss: () -> Unit,
) : (Composer, Int) -> Unit {
    /**
     * The cast works because a composable lambda taking no parameters is compiled to a function of
     * (Composer, Int).
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // Color(ULong) reads each Long's bits unchanged as the packed colour, and the list order
        // sets the gradient from top to bottom.
        val content: @Composable () -> Unit = {
            TitledPanel(title, listOf(Color(top.toULong()), Color(middle.toULong()), Color(bottom.toULong())), onDismiss)
        }
        (content as (Composer, Int) -> Unit)(composer, 0)
    }
}

@Composable
private fun TitledPanel(title: String, colors: List<Color>, onDismiss: () -> Unit) {
    // clip comes before background so the gradient gets the rounded corners, and padding comes
    // after it so the gradient also fills the padded area.
    Column(
        modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(Brush.verticalGradient(colors)).padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(text = title, color = Color.White)
        TextButton(onClick = onDismiss) {
            Text(text = stringResource(android.R.string.ok), color = Color.White)
        }
    }
}
