/*
 * Exposes one value that a ValueSupplier computes on first access, then caches.
 */
package ads;

import kotlin.LazyKt;

import app.playlist.ui.ValueSupplier;

import kotlin.Lazy;

public final class AdDefaults {
    public static final Lazy value = LazyKt.lazy(new ValueSupplier(17));
}
