package app.input.commit;

import android.content.ClipDescription;
import android.net.Uri;

public interface InputContentInfoCompat {

    Uri getContentUri();

    ClipDescription getDescription();

    void requestPermission();

    Uri getLinkUri();

    Object getInfo();
}
