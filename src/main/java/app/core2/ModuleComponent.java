/*
 * Activity-retained Hilt component under a ServiceComponent that builds activity components and
 * exposes one retained lifecycle.
 */
package app.core2;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ModuleComponent implements ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
    public final ModuleComponent self = this;
    public final ServiceComponent parent;
    public final Provider provider;

    public ModuleComponent(ServiceComponent parentComponent) {
        this.parent = parentComponent;
        // DoubleCheck memoizes the provider, so the first get creates the lifecycle and every
        // later call returns that same object.
        this.provider = DoubleCheck.provider(new LazyFactory());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        // A new builder is made on each call, and each is built on this component and its parent.
        return new ComponentBuilders.Activity(parent, this);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        // The provider yields the RetainedLifecycleImpl made by LazyFactory, which this method
        // returns as the retained lifecycle.
        return (ActivityRetainedLifecycle) provider.get();
    }
}
