/*
 * Dagger provider that creates a new Hilt view model on each get, chosen by index. Index 0 builds
 * a ChatViewModel and 1 a ThemeViewModel, drawing shared services from the ServiceComponent.
 */
package app.core2;

import android.content.Context;

import com.at.ui.chat.ChatViewModel;
import com.at.ui.themes.ThemeViewModel;

import app.chat.ChatRepository;
import app.chat.ChatService;
import app.core3.AssetFdLoader;
import app.online.MainRepository;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.Provider;

public final class ViewModelProvider implements Provider {
    public final int index;
    public final ServiceComponent component;
    public final ViewModelComponent parent;

    public ViewModelProvider(ServiceComponent serviceComponent, ViewModelComponent viewModelComponent, int i) {
        this.component = serviceComponent;
        this.parent = viewModelComponent;
        this.index = i;
    }

    @Override
    public final Object get() {
        int i = this.index;
        if (i != 0) {
            if (i != 1) {
                // Any other index is a wiring error and fails at once.
                throw new AssertionError(i);
            }
            // The main repository is the component's single shared instance, while the
            // ThemeViewModel is new on each call.
            return new ThemeViewModel((MainRepository) this.component.mainRepositoryProvider.get());
        }
        ViewModelComponent viewModelComponent = this.parent;
        Object store = viewModelComponent.component.chatServiceProvider.get();
        // Unlike the shared chat service, the repository is new for each view model.
        ChatRepository repository = new ChatRepository();
        Context context = ApplicationContextModule_ProvideContextFactory.provideContext(viewModelComponent.component.module);
        // A null application context fails here with this message instead of reaching
        // AssetFdLoader.
        if (context == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return new ChatViewModel(repository, (ChatService) store, new AssetFdLoader(context));
    }
}
