// Stand-in for the on-device audio and image generator (the engine that runs the generator assets
// agfms.bin, igfs.bin, ags.bin ...), which is not part of this code and is not served: it writes
// nothing, so the callers take their fallbacks.
package app.musgen

import android.content.Context
import android.util.Log
import java.io.IOException

/**
 * Runs the generator that ships as the asset [generator] on [prompt] and writes its output to
 * [outputPath]; [key] is the key some generators need. A missing output file is the only failure
 * signal the callers check. The generators and the engine that runs them are not part of this
 * project, so nothing is written here and the callers take their fallback.
 */
fun generateAudio(context: Context, generator: String, prompt: String, key: String, outputPath: String) {
    try {
        context.assets.open(generator).close()
        Log.w("GEN_TAG", "No engine to run $generator; $outputPath not written")
    } catch (e: IOException) {
        Log.w("GEN_TAG", "Generator $generator is missing; $outputPath not written")
    }
}
