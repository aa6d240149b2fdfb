package app.core2;

import android.graphics.Bitmap;

import com.at.PushFcmService;

import java.util.Map;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Shows a push notification once its image has loaded, choosing one action key from the message
 * data.
 */
public final class PushNotificationCallback extends SimpleTarget {
    public final Map data;
    public final PushFcmService service;
    public final String title;
    public final String message;

    public PushNotificationCallback(Map map, PushFcmService service, String title, String message) {
        super();
        this.data = map;
        this.service = service;
        this.title = title;
        this.message = message;
    }

    @Override
    public final void onResourceReady(Object image, Transition completion) {
        Bitmap bitmap = (Bitmap) image;
        Map map = this.data;
        String id = (String) map.get("playlist_id");
        String atlid = (String) map.get("playlist_atl_id");
        String url = (String) map.get("open_url");
        String url2 = (String) map.get("open_promo_code");
        String url3 = (String) map.get("open_musgen");
        String url4 = (String) map.get("search_tracks");
        String url5 = (String) map.get("search_playlists");
        String desc = this.message;
        // Only one key is used, in this priority: playlist_atl_id, playlist_id, open_url,
        // open_promo_code, open_musgen, search_tracks, search_playlists. A message carrying both
        // playlist keys uses the atl one. If none is present, no notification is shown.
        if (atlid != null) {
            String title = this.title;
            // The key name goes along with its value so the service knows which action the value
            // belongs to.
            this.service.showNotification("playlist_atl_id", atlid, title, desc, bitmap);
        } else if (id != null) {
            String title = this.title;
            this.service.showNotification("playlist_id", id, title, desc, bitmap);
        } else if (url != null) {
            String title = this.title;
            this.service.showNotification("open_url", url, title, desc, bitmap);
        } else if (url2 != null) {
            String title = this.title;
            this.service.showNotification("open_promo_code", url2, title, desc, bitmap);
        } else if (url3 != null) {
            String title = this.title;
            this.service.showNotification("open_musgen", url3, title, desc, bitmap);
        } else if (url4 != null) {
            String title = this.title;
            this.service.showNotification("search_tracks", url4, title, desc, bitmap);
        } else if (url5 != null) {
            String title = this.title;
            this.service.showNotification("search_playlists", url5, title, desc, bitmap);
        }
    }
}
