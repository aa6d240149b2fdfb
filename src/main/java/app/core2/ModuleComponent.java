package app.core2;

import markers.GeneratedComponent;
import providers.CachingProvider;
import providers.ValueProvider;
import scopes.RetainedHolder;
import scopes.RetainedScope;

public final class ModuleComponent implements RetainedScope, RetainedHolder, GeneratedComponent {
    public final ModuleComponent self = this;
    public final ServiceComponent parent;
    public final ValueProvider provider;

    public ModuleComponent(ServiceComponent parentComponent) {
        this.parent = parentComponent;
        // The wrapped provider is created once per component, so every user of this component gets
        // the same provider.
        this.provider = CachingProvider.wrap(new LazyFactory());
    }
}
