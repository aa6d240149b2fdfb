/*
 * Lays out the bodies of three dialogs as Compose columns clipped to rounded corners, and records
 * that the licence information was confirmed. The listen and dismiss bodies sit on a fixed dark
 * panel, while the gradient body takes all three of its brushes from the caller. Every button
 * hands control back through callbacks the caller passes in. The gradient body's check boxes write
 * straight into MutableState objects the caller owns, so their values outlive this composable.
 */
package dialogs

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.at.MainActivity
import com.at.components.options.Options

/** The body of the listen dialog (`listenDialog`): [text] and a button that runs [onListenClick]. */
@Composable
fun ListenDialogContent(text: String?, onDismissRequest: () -> Unit, onListenClick: () -> Unit) {
    // Clip comes before background, so the dark fill takes the rounded shape, and padding comes
    // after it, so the fill also covers the padded margin.
    Column(
        modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(Color(0xFF1E1E1E)).padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // With a null text only the play button is shown.
        if (text != null) Text(text = text, color = Color.White)
        // onListenClick runs before onDismissRequest, so the listen action is started while the
        // dialog is still on screen.
        Button(onClick = { onListenClick(); onDismissRequest() }) { Text(text = stringResource(com.at.R.string.play)) }
    }
}

/** The body of the dismissable dialog (`showDismissDialog`): one button that closes it. */
@Composable
fun dismissDialogContent(onDismissRequest: () -> Unit) {
    // The same clipped dark panel as the listen body.
    Column(
        modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(Color(0xFF1E1E1E)).padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The button hands onDismissRequest over as it is, labelled with the platform's OK string.
        TextButton(onClick = onDismissRequest) {
            Text(text = stringResource(android.R.string.ok), color = Color.White)
        }
    }
}

/**
 * The body of the gradient dialog (`showGradientDialog`): [message] on a [panelBrush] panel under a
 * [headerBrush] band, two check boxes ([firstState], [secondState]) and two buttons on
 * [accentBrush]: the first runs [firstAction], the second [secondAction].
 */
@Composable
fun gradientDialogContent(
    panelBrush: Brush,
    secondAction: () -> Unit,
    headerBrush: Brush,
    accentBrush: Brush,
    firstAction: () -> Unit,
    context: Context,
    message: String,
    firstState: MutableState<Boolean>,
    secondState: MutableState<Boolean>
) {
    // The column has no padding of its own, so the header band reaches the clipped edges; each
    // child pads itself.
    Column(modifier = Modifier.clip(RoundedCornerShape(16.dp)).background(panelBrush)) {
        Row(modifier = Modifier.fillMaxWidth().background(headerBrush).padding(16.dp)) {
            // The header shows the app's label read from the package manager, not a value passed
            // in.
            Text(text = context.applicationInfo.loadLabel(context.packageManager).toString(), color = Color.White)
        }
        Text(text = message, color = Color.White, modifier = Modifier.padding(16.dp))
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(horizontal = 8.dp)) {
            // Each box writes its new value into the caller's state, and reading value here makes
            // the box redraw when that state changes from anywhere.
            Checkbox(checked = firstState.value, onCheckedChange = { firstState.value = it })
            Checkbox(checked = secondState.value, onCheckedChange = { secondState.value = it })
        }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.fillMaxWidth().padding(16.dp)
        ) {
            // A transparent container lets the accentBrush background, clipped to 8dp, show as the
            // button's colour; weight(1f) on both buttons splits the row into equal halves.
            Button(
                onClick = firstAction,
                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                modifier = Modifier.weight(1f).clip(RoundedCornerShape(8.dp)).background(accentBrush)
            ) { Text(stringResource(android.R.string.ok), color = Color.White) }
            // Neither button closes the dialog here; closing is left to secondAction and
            // firstAction.
            Button(
                onClick = secondAction,
                colors = ButtonDefaults.buttonColors(containerColor = Color.Transparent),
                modifier = Modifier.weight(1f).clip(RoundedCornerShape(8.dp)).background(accentBrush)
            ) { Text(stringResource(android.R.string.cancel), color = Color.White) }
        }
    }
}

/** The licence information was confirmed: it is not offered again. */
fun onInfoConfirmed(activity: MainActivity) {
    // Setting this flag is the whole effect; no dialog is closed or shown from here.
    Options.licenceInfoShown = true
}
