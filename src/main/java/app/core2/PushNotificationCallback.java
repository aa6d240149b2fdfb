/*
 * Glide target for a push notification's image. When the bitmap arrives, it picks one action from
 * the message data and shows a notification carrying that action, the title, the message and the
 * bitmap. At most one notification is shown per loaded image.
 */
package app.core2;

import android.graphics.Bitmap;

import com.at.PushFcmService;

import java.util.Map;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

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
        // All seven keys are read up front. Each value is cast to String, and a missing key gives
        // null.
        String id = (String) map.get("playlist_id");
        String atlid = (String) map.get("playlist_atl_id");
        String url = (String) map.get("open_url");
        String promoCode = (String) map.get("open_promo_code");
        String musgen = (String) map.get("open_musgen");
        String trackQuery = (String) map.get("search_tracks");
        String playlistQuery = (String) map.get("search_playlists");
        String desc = this.message;
        // Keys are tried in a fixed priority, and the first non-null one wins and is passed on
        // under its own key name. For example, data with both playlist_id and open_url shows only
        // a playlist_id notification, and data with none of the seven keys shows nothing.
        if (atlid != null) {
            this.service.showNotification("playlist_atl_id", atlid, title, desc, bitmap);
        } else if (id != null) {
            this.service.showNotification("playlist_id", id, title, desc, bitmap);
        } else if (url != null) {
            this.service.showNotification("open_url", url, title, desc, bitmap);
        } else if (promoCode != null) {
            this.service.showNotification("open_promo_code", promoCode, title, desc, bitmap);
        } else if (musgen != null) {
            this.service.showNotification("open_musgen", musgen, title, desc, bitmap);
        } else if (trackQuery != null) {
            this.service.showNotification("search_tracks", trackQuery, title, desc, bitmap);
        } else if (playlistQuery != null) {
            this.service.showNotification("search_playlists", playlistQuery, title, desc, bitmap);
        }
    }
}
