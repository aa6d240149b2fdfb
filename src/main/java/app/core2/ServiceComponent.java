package app.core2;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ServiceComponent implements LoadAction, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
    public final ServiceComponent self;
    public final ApplicationContextModule module;
    public final Provider settingsProvider;
    public final Provider storeProvider;
    public final Provider chatProvider;
    public final Provider themeProvider;
    public final Provider prefsProvider;
    public final Provider apiProvider;

    public ServiceComponent(ApplicationContextModule requestEnv) {
        this.self = this;
        this.module = requestEnv;
        // The RetrofitProvider index picks what gets built: store 0, settings 1, api 2, prefs 3,
        // theme 4, chat 5. ViewModelProvider casts the store value to ChatService and the api value
        // to MainRepository, so these pairings must stay.
        this.settingsProvider = DoubleCheck.provider(new RetrofitProvider(this, 1));
        this.storeProvider = DoubleCheck.provider(new RetrofitProvider(this, 0));
        this.chatProvider = DoubleCheck.provider(new RetrofitProvider(this, 5));
        this.themeProvider = DoubleCheck.provider(new RetrofitProvider(this, 4));
        this.prefsProvider = DoubleCheck.provider(new RetrofitProvider(this, 3));
        this.apiProvider = DoubleCheck.provider(new RetrofitProvider(this, 2));
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        return new ComponentBuilders.Retained(this);
    }
}
