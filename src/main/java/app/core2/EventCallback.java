/*
 * Search-provider handler that loads a playlist for the activity. It runs a PlaylistLoadTask
 * inside useDatabase on the IO dispatcher and suspends the caller until the task finishes.
 */
package app.core2;

import com.at.MainActivity;

import app.playlist2.Playlist;
import app.playlist2.SearchProvider;
import app.database.AppDatabaseKt;
import app.database.IoContext;
import app.loader.PlaylistLoadTask;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class EventCallback implements SearchProvider {
    public final MainActivity activity;

    public EventCallback(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public Object onEvent(Playlist playlist, Continuation continuation) {
        MainActivity mainActivity = this.activity;
        PlaylistLoadTask audioHandler = new PlaylistLoadTask(mainActivity, null, playlist);
        // withContext moves the database work off the caller's thread, and the task's own result
        // is not passed back.
        Object result = BuildersKt.withContext(IoContext.dispatcher, (scope, c) -> AppDatabaseKt.useDatabase(audioHandler, mainActivity, c), continuation);
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Unit u = Unit.INSTANCE;
        if (result != suspended) {
            result = u;
        }
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            result = u;
        }
        if (result != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            result = u;
        }
        // If the call suspended, the COROUTINE_SUSPENDED marker must be returned so the coroutine
        // resumes later. Any other result is replaced by Unit.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return u;
    }
}
