package app.core2;

import entry.AppEntryPoint;
import markers.GeneratedComponent;
import modules.ContextModule;
import providers.CachingProvider;
import providers.ValueProvider;
import scopes.SingletonScope;

public final class ServiceComponent implements LoadAction, AppEntryPoint, SingletonScope, GeneratedComponent {
    public final ServiceComponent self;
    public final ContextModule module;
    public final ValueProvider settingsProvider;
    public final ValueProvider storeProvider;
    public final ValueProvider chatProvider;
    public final ValueProvider themeProvider;
    public final ValueProvider prefsProvider;
    public final ValueProvider apiProvider;

    public ServiceComponent(ContextModule requestEnv) {
        this.self = this;
        this.module = requestEnv;
        // The SingletonProvider index picks what gets built: store 0, settings 1, api 2, prefs 3,
        // theme 4, chat 5. ViewModelProvider casts the store value to ChatStore and the api value
        // to ThemeRepository, so these pairings must stay.
        this.settingsProvider = CachingProvider.wrap(new SingletonProvider(this, 1));
        this.storeProvider = CachingProvider.wrap(new SingletonProvider(this, 0));
        this.chatProvider = CachingProvider.wrap(new SingletonProvider(this, 5));
        this.themeProvider = CachingProvider.wrap(new SingletonProvider(this, 4));
        this.prefsProvider = CachingProvider.wrap(new SingletonProvider(this, 3));
        this.apiProvider = CachingProvider.wrap(new SingletonProvider(this, 2));
    }
}
