/*
 * Builds a new RetainedLifecycleImpl on each get, and ModuleComponent's DoubleCheck wrapper makes
 * that happen only once.
 */
package app.core2;

import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.Provider;

public final class LazyFactory implements Provider {
    @Override
    public final Object get() {
        return new RetainedLifecycleImpl();
    }
}
