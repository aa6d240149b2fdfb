/*
 * View-model-scoped Hilt component that maps view-model class names to factories. ChatViewModel
 * maps to a ViewModelProvider with index 0 and ThemeViewModel to one with index 1. It has no
 * assisted view models.
 */
package app.core2;

import com.at.ui.chat.ChatViewModel;
import com.at.ui.themes.ThemeViewModel;
import com.google.common.collect.ImmutableMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.LazyClassKeyMap;
import java.util.Map;

public final class ViewModelComponent implements HiltViewModelFactory.ViewModelFactoriesEntryPoint, dagger.hilt.android.components.ViewModelComponent, GeneratedComponent {
    public final ServiceComponent component;
    public final ViewModelProvider chatFactory;
    public final ViewModelProvider themeFactory;

    public ViewModelComponent(ServiceComponent serviceComponent, ModuleComponent moduleComponent) {
        this.component = serviceComponent;
        // Both factories are created once per component and reused for every map request.
        this.chatFactory = new ViewModelProvider(serviceComponent, this, 0);
        this.themeFactory = new ViewModelProvider(serviceComponent, this, 1);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<Class<?>, javax.inject.Provider<androidx.lifecycle.ViewModel>> getHiltViewModelMap() {
        // A new map wrapping the same two factories is built on each call.
        return (Map) LazyClassKeyMap.of(ImmutableMap.of(ChatViewModel.class.getName(), chatFactory, ThemeViewModel.class.getName(), themeFactory));
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        return ImmutableMap.of();
    }
}
