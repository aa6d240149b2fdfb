package app.media;

import android.app.SearchableInfo;
import android.database.Cursor;
import android.view.View;
import android.widget.BaseAdapter;

/**
 * Stands for appcompat's SuggestionsAdapter (androidx.appcompat.widget, package-private): the
 * search view's suggestion cursor adapter that TitleFilter type 3 filters. Members called only:
 * {@code c} the current cursor, {@code l} the search view, {@code m} its searchable info,
 * {@code c(Cursor)} convertToString, {@code g} getSearchManagerSuggestions, {@code b} changeCursor.
 */
public abstract class T0_2 extends BaseAdapter {
    public Cursor c;
    public View l;
    public SearchableInfo m;

    public abstract CharSequence c(Cursor cursor);

    public abstract Cursor g(SearchableInfo searchable, String query);

    public abstract void b(Cursor cursor);
}
