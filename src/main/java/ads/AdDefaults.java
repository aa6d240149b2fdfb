package ads;

import app.helpers.HandlerHolder;

import app.playlist.ui.ValueSupplier;

import kotlin.Lazy;

public final class AdDefaults {
    /**
     * Built on first access, not when the class loads.
     */
    public static final Lazy value = HandlerHolder.lazy(new ValueSupplier(17));
}
