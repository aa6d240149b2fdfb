/*
 * Produces one track in stages: track details (read from a saved file or parsed from a model
 * reply), cover art, optional sound effects and vocals, four prompt-based audio segments, and
 * finally the saved result. Each output file under the app files directory is checked before its
 * generator runs, so an interrupted run can be resumed. Progress rises from 0.1 to 0.9 as the
 * stages finish. Generator success is judged only by whether the output file exists afterwards,
 * and that check is what triggers each fallback generator.
 */
package app.pelririx

import android.util.Log
import androidx.lifecycle.MutableLiveData
import app.core2.ErrorReporter
import app.core3.ActivityUtils
import app.keys.KeyProvider
import app.playlist.PlaylistHelpers
import app.chat.GenerateReplyCoroutine
import app.chat.ChatMessage
import app.chat.MusicDetails
import app.ui.ToastHelper
import app.util.AppUtils
import app.util2.AssetFiles
import app.core3.LanguageSettings
import app.core3.Resources2
import com.at.MainActivity
import com.at.components.options.Options
import com.at.ui.chat.SwitchModelException
import java.io.File
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Only SwitchModelException is caught at this level; any other exception thrown outside the inner
 * model call reaches the caller. When withSfx or withVocals is false, that stage is skipped, but
 * its progress step is still applied.
 */
suspend fun generateMusic(
    act: MainActivity,
    genre: String,
    prompt: String,
    withSfx: Boolean,
    withVocals: Boolean
) {
    AppUtils.logEvent("musgen_started")
    AppUtils.setProgress(0.1f)

    // Stores the start time in epoch milliseconds in shared options, before any generation work
    // starts.
    Options.pelriRixStartedAt = System.currentTimeMillis()

    ActivityUtils.prepareForGeneration(act)
    // Picks one of the 26 letters A to Z inclusive. The same letter goes into the prompt text and
    // into parseMusicResult, so the parser receives the value the model was asked to use.
    val nameFirstLetter = ('A'.rangeTo('Z')).random().toString()
    // The asset bytes are decoded as UTF-8 and placed before the user fields, which follow as
    // labelled lines.
    val sampleInput =
        "\n${String(AssetFiles.readBytes(act, "p.bin"), Charsets.UTF_8)}\n\nUser input to process:\nLanguage ${
            Resources2.languageName(
                LanguageSettings.currentLanguage()
            )
        }\nGenre $genre\nSub-name first letter $nameFirstLetter\nMusic prompt \"$prompt\"\n"

    try {
        val filesDir = act.filesDir
        val detailsFilePath = "$filesDir/details.txt"
        val descriptionFilePath = "$filesDir/description.txt"
        var musicDetails: PelriRixDetails
        val isDetailsFileExist = File(detailsFilePath).exists()
        // Set on both paths below, so files left from earlier runs are always reused
        val reuseExisting = true
        // When a details file exists, the model is not called at all, and the saved details are
        // used as they are, whatever genre and prompt were passed in.
        if (isDetailsFileExist) {
            val mmd = PlaylistHelpers.readTrackDetails(detailsFilePath)
            musicDetails = mmd
        } else {
            val md: MusicDetails = MusicDetails()
            val conf: MutableList<ChatMessage> = mutableListOf()
            val genreT = MutableLiveData<List<ChatMessage>>()
            // The reply is produced on the IO dispatcher and written into md. If it fails, an
            // event is logged, a toast is shown and the function returns with progress left at
            // 0.1.
            try {
                withContext(
                    Dispatchers.IO,
                    { GenerateReplyCoroutine(conf, sampleInput, md, false, genreT)() }
                )
            } catch (e: Exception) {
                AppUtils.logEvent("gemini_call_musgen_error")
                ToastHelper.show(act, 2131887191, 1)
                return
            }
            AppUtils.logEvent("gemini_call_musgen")
            val mmd = AppUtils.parseMusicResult(
                md.message,
                genre, prompt, LanguageSettings.currentLanguage(), nameFirstLetter
            )
            // Both files are written before the title check, so a parsed result with an empty
            // title still passes through disk before it is rejected.
            PlaylistHelpers.writeTrackFiles(mmd, descriptionFilePath, detailsFilePath)

            musicDetails = mmd
        }

        // An empty title stops the run before any cover or audio work, with progress left at 0.2
        // not reached; its details are not kept, so the next run asks the model again.
        if (musicDetails.title.isEmpty()) {
            AppUtils.logEvent("gemini_call_musgen_error")
            File(detailsFilePath).delete()
            return
        } else {
            AppUtils.setProgress(0.2f)
        }

        val imgPath = "$filesDir/coverart.webp"
        // The second cover generator, with the no-label prompt, runs only if the first one left no
        // file at imgPath.
        if (reuseExisting && File(imgPath).exists()) {
            Log.d("GEN_TAG", "Using already existing $imgPath")
        } else {
            AppUtils.runGenerator(
                act, "igfs.bin",
                musicDetails.coverArtPrompt, imgPath, ""
            )
            if (!File(imgPath).exists()) {
                AppUtils.runGenerator(
                    act, "igst.bin",
                    musicDetails.coverArtNoLabelPrompt, imgPath, ""
                )
            }
        }
        AppUtils.setProgress(0.25f)
        // Both display calls run on the main dispatcher, after the cover stage, whether or not a
        // cover file was produced.
        withContext(Dispatchers.Main) {
            ResultUtils.showCoverArt(imgPath)
        }
        withContext(Dispatchers.Main) {
            ResultUtils.showMusicDetails(musicDetails)
        }

        val sfxPath = "$filesDir/sfx.wav"
        // The key is fetched only when the keyed generator is actually needed. A key fetched for
        // sound effects is then reused for vocals.
        var aiApiKey = ""
        if (withSfx) {
            if (reuseExisting && File(sfxPath).exists()) {
                Log.d("GEN_TAG", "Using already existing $sfxPath")
            } else {
                AppUtils.runGenerator(
                    act, "ags.bin",
                    musicDetails.sfx, sfxPath, ""
                )
                if (!File(sfxPath).exists()) {
                    if (aiApiKey.isEmpty()) {
                        aiApiKey = KeyProvider.getKey()
                    }
                    AppUtils.runGenerator(
                        act, "agr.bin",
                        musicDetails.sfx, sfxPath, aiApiKey
                    )
                }
            }
        }
        AppUtils.setProgress(0.3f)

        val vocalsPath = "$filesDir/vocals.wav"
        if (withVocals) {
            if (reuseExisting && File(vocalsPath).exists()) {
                Log.d("GEN_TAG", "Using already existing $vocalsPath")
            } else {
                // Either generator may go first; the other one is the fallback
                if (!Random.nextBoolean()) {
                    // A key fetched here is not stored back into aiApiKey.
                    val vocalsKey = if (aiApiKey.isEmpty()) KeyProvider.getKey() else aiApiKey
                    AppUtils.runGenerator(
                        act, "agr.bin",
                        musicDetails.vocalsStructured, vocalsPath, vocalsKey
                    )
                    if (!File(vocalsPath).exists()) {
                        AppUtils.runGenerator(
                            act, "audio-gen-sao.js",
                            musicDetails.vocals, vocalsPath, ""
                        )
                    }
                } else {
                    AppUtils.runGenerator(
                        act, "audio-gen-sao.js",
                        musicDetails.vocals, vocalsPath, ""
                    )
                    if (!File(vocalsPath).exists()) {
                        val vocalsKey = if (aiApiKey.isEmpty()) KeyProvider.getKey() else aiApiKey
                        AppUtils.runGenerator(
                            act, "agr.bin",
                            musicDetails.vocalsStructured, vocalsPath, vocalsKey
                        )
                    }
                }
            }
        }
        AppUtils.setProgress(0.4f)

        // Every segment prompt is musicDetails.prompt with a fixed lead-in. The main segment uses
        // the bare prompt and gets the widest progress step, from 0.6 to 0.8.
        val reverbTail = "Gradual reverb smooth intro, ${musicDetails.prompt}"
        val reverbTailPath = AppUtils.reverbIntroPath(act)
        // reuseExisting is passed along to each segment call, together with that segment's output
        // path.
        AppUtils.generateSegment(
            act, reuseExisting,
            reverbTailPath, reverbTail
        )
        AppUtils.setProgress(0.5f)

        val goodIntro = "Nice intro, ${musicDetails.prompt}"
        val goodIntroPath = AppUtils.introPath(act)
        AppUtils.generateSegment(
            act, reuseExisting,
            goodIntroPath, goodIntro
        )
        AppUtils.setProgress(0.6f)

        val fadeInOutPath = AppUtils.mainPath(act)
        AppUtils.generateSegment(
            act, reuseExisting,
            fadeInOutPath, musicDetails.prompt
        )
        AppUtils.setProgress(0.8f)

        val fadeOutro = "Outro with a fade-out towards the end, ${musicDetails.prompt}"
        val fadeOutroPath = AppUtils.outroPath(act)
        AppUtils.generateSegment(
            act, reuseExisting,
            fadeOutroPath, fadeOutro
        )
        AppUtils.setProgress(0.9f)
        // Progress is last set to 0.9 here, and saving runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            ResultUtils.saveResult(act, musicDetails)
        }

    } catch (e: SwitchModelException) {
        // The exception is reported and not rethrown, so the caller sees a normal return.
        ErrorReporter.report(e)
    }
}
