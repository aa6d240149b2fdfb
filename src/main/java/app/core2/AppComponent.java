package app.core2;

import app.data.MultiAdapter;
import app.data.MultiFactory;
import chat.ChatInjector;
import components.ActivityEntryPoint;
import markers.GeneratedComponent;
import providers.InstanceHolder;
import scopes.ActivityScope;
import themes.ThemeInjector;

import com.google.common.collect.ImmutableMap;

/**
 * Activity-scope component built from a service component and a module component.
 */
public final class AppComponent implements ChatInjector, ThemeInjector, ActivityEntryPoint, ActivityScope, GeneratedComponent {
    public final AppComponent self = this;
    public final ServiceComponent parent;
    public final ModuleComponent module;

    public AppComponent(ServiceComponent parentComponent, ModuleComponent moduleComponent) {
        this.parent = parentComponent;
        this.module = moduleComponent;
    }

    /**
     * Builds a new factory on every call. The map holds a single TRUE to TRUE entry, and the
     * adapter receives both the service and the module component.
     */
    public final MultiFactory buildRequest() {
        Boolean defaultState = Boolean.TRUE;
        ImmutableMap requestMap = ImmutableMap.of(defaultState, defaultState);
        InstanceHolder sharedPref = new InstanceHolder(requestMap);
        ModuleComponent moduleComponent = this.module;
        ServiceComponent service = this.parent;
        MultiAdapter multiAdapter = new MultiAdapter(6, service, moduleComponent);
        return new MultiFactory(9, sharedPref, multiAdapter);
    }
}
