package app.core2;

import components.RetainedLifecycle;
import providers.ValueProvider;

/**
 * Returns a new RetainedLifecycle on each get. Sharing one instance is left to the provider
 * wrapping it.
 */
public final class LazyFactory implements ValueProvider {
    @Override
    public final Object get() {
        return new RetainedLifecycle();
    }
}
