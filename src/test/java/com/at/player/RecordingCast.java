/*
 * Stands in for a Cast connection in tests, writing down each request the app sends instead of
 * reaching a device. The constructor builds a RemoteMediaClient subclass whose load, play, pause,
 * seek and queueLoad only append to the public lists, then wraps it in a CastSession subclass that
 * hands out that client. A test passes the session to the code under test and then reads loaded,
 * positions and asked to see what was requested and in what order.
 */
package com.at.player;

import android.content.Context;

import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A Cast session whose device records what it is asked to load: the addresses, and the start positions of queues. */
public final class RecordingCast {
    /**
     * Content ids in request order: one per single load and one per queue load, so a queue adds
     * only its starting item.
     */
    public final List<String> loaded = new ArrayList<>();
    /**
     * Start positions of queue loads only, so its indices line up with loaded only when every load
     * was a queue load.
     */
    public final List<Long> positions = new ArrayList<>();
    /** The device's Play, Pause and seeks, in order. */
    public final List<String> asked = new ArrayList<>();
    /**
     * Built once in the constructor and always returns the same recording client.
     */
    public final CastSession session;

    public RecordingCast(Context context) {
        // Each override records its call and returns null in place of a pending result.
        RemoteMediaClient client = new RemoteMediaClient(new com.google.android.gms.cast.internal.zzar("urn:x-cast:com.google.cast.media")) {
            @Override public PendingResult<MediaChannelResult> load(MediaLoadRequestData request) {
                loaded.add(request.getMediaInfo().getContentId());
                return null;
            }
            @Override public PendingResult<MediaChannelResult> play() {
                asked.add("play");
                return null;
            }
            @Override public PendingResult<MediaChannelResult> pause() {
                asked.add("pause");
                return null;
            }
            @Override public PendingResult<MediaChannelResult> seek(com.google.android.gms.cast.MediaSeekOptions options) {
                asked.add("seek " + options.getPosition());
                return null;
            }
            // Only the item at index start is recorded; the other items, the repeat mode and the
            // extra data are dropped.
            @Override public PendingResult<MediaChannelResult> queueLoad(MediaQueueItem[] items, int start, int repeat, long position, JSONObject data) {
                loaded.add(items[start].getMedia().getContentId());
                positions.add(position);
                return null;
            }
        };
        // Only getRemoteMediaClient is overridden, so any other session behaviour is left to the
        // CastSession base class.
        session = new CastSession(context, "cast", "session", new CastOptions.Builder().build(), null, null) {
            @Override public RemoteMediaClient getRemoteMediaClient() {
                return client;
            }
        };
    }
}
