package app.core2;

import chat.ChatInjector;
import com.at.ui.chat.ChatActivity;
import com.at.ui.chat.ChatViewModel;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import themes.ThemeInjector;

import com.google.common.collect.ImmutableMap;

/**
 * Activity-scope component built from a service component and a module component.
 */
public final class AppComponent implements ChatInjector, ThemeInjector, DefaultViewModelFactories.ActivityEntryPoint, ActivityComponent, GeneratedComponent {
    public final AppComponent self = this;
    public final ServiceComponent parent;
    public final ModuleComponent module;

    public AppComponent(ServiceComponent parentComponent, ModuleComponent moduleComponent) {
        this.parent = parentComponent;
        this.module = moduleComponent;
    }

    /**
     * Builds a new factory on every call. The map holds the one Hilt view model key (the chat's),
     * and the view-model component builder receives both the service and the module component.
     */
    @Override
    public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
        java.util.Map<Class<?>, Boolean> keys = LazyClassKeyMap.of(ImmutableMap.of(ChatViewModel.class.getName(), Boolean.TRUE));
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(keys, new ComponentBuilders.ViewModel(this.parent, this.module));
    }

    /** ChatActivity has no injected fields: its view model comes through the factory above. */
    @Override
    public void injectChatActivity(ChatActivity activity) {
    }
}
