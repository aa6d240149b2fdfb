/*
 * Application-wide Hilt component that owns the app-scoped providers for the chat and main network
 * stacks and creates activity-retained components. Each provider is a DoubleCheck around a
 * RetrofitProvider index. Nothing is built until the first get, and each binding is then one
 * shared instance for this component.
 */
package app.core2;

import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ServiceComponent implements ApplicationInjector, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, SingletonComponent, GeneratedComponent {
    public final ServiceComponent self;
    /**
     * The context module that ViewModelProvider reads the application context from.
     */
    public final ApplicationContextModule module;
    public final Provider chatRetrofitProvider;
    public final Provider chatServiceProvider;
    public final Provider mainRetrofitProvider;
    public final Provider mainServiceProvider;
    public final Provider remoteDataProvider;
    public final Provider mainRepositoryProvider;

    public ServiceComponent(ApplicationContextModule contextModule) {
        this.self = this;
        this.module = contextModule;
        // The RetrofitProvider index picks what gets built: chat service 0, chat Retrofit 1, main
        // repository 2, remote data 3, main service 4, main Retrofit 5. ViewModelProvider casts the
        // chat service and main repository values, so these pairings must stay.
        this.chatRetrofitProvider = DoubleCheck.provider(new RetrofitProvider(this, 1));
        this.chatServiceProvider = DoubleCheck.provider(new RetrofitProvider(this, 0));
        this.mainRetrofitProvider = DoubleCheck.provider(new RetrofitProvider(this, 5));
        this.mainServiceProvider = DoubleCheck.provider(new RetrofitProvider(this, 4));
        this.remoteDataProvider = DoubleCheck.provider(new RetrofitProvider(this, 3));
        // Declaration order here does not fix build order: each value is built at its first get,
        // in whatever order the calls arrive.
        this.mainRepositoryProvider = DoubleCheck.provider(new RetrofitProvider(this, 2));
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
        // Each call builds a new retained-component builder tied to this component, so every
        // retained component shares these singletons.
        return new ComponentBuilders.Retained(this);
    }
}
