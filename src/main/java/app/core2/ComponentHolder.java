/*
 * Fragment-level Hilt entry point that owns no bindings of its own and defers view-model factory
 * lookup to its AppComponent.
 */
package app.core2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponent;
import themes.ThemeFragmentInjector;

public final class ComponentHolder implements ThemeFragmentInjector, DefaultViewModelFactories.FragmentEntryPoint, GeneratedComponent {
    public final AppComponent parent;

    public ComponentHolder(AppComponent appComponent) {
        this.parent = appComponent;
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        // Delegating means fragments see the same view-model keys as their activity, with a fresh
        // factory on each call.
        return parent.getHiltInternalFactoryFactory();
    }
}
