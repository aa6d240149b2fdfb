package app.core2;

import components.ViewModelEntryPoint;
import markers.GeneratedComponent;

public final class ViewModelComponent implements ViewModelEntryPoint, GeneratedComponent {
    public final ServiceComponent component;
    public final ViewModelProvider chatFactory;
    public final ViewModelProvider themeFactory;

    /**
     * Both factories share the given service component. The chat factory also reaches that
     * component back through this one.
     */
    public ViewModelComponent(ServiceComponent serviceComponent, ModuleComponent moduleComponent) {
        this.component = serviceComponent;
        this.chatFactory = new ViewModelProvider(serviceComponent, this, 0);
        this.themeFactory = new ViewModelProvider(serviceComponent, this, 1);
    }
}
