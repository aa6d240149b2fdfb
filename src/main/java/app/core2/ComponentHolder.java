package app.core2;

import components.FragmentEntryPoint;
import markers.GeneratedComponent;
import themes.ThemeFragmentInjector;

/**
 * Fragment-level component that only keeps a reference to its activity component.
 */
public final class ComponentHolder implements ThemeFragmentInjector, FragmentEntryPoint, GeneratedComponent {
    public final AppComponent parent;

    public ComponentHolder(AppComponent appComponent) {
        this.parent = appComponent;
    }
}
