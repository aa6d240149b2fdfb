package app.core2

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.managers.SavedStateHandleHolder

/**
 * Hilt's builders of the app's components below the singleton one ([ServiceComponent]): the
 * retained component ([ModuleComponent]), the activity component ([AppComponent]) and the view
 * model component ([ViewModelComponent]). Nothing in those components reads the saved state or
 * the activity, so the builders take them and keep nothing.
 */
object ComponentBuilders {
    class Retained(private val service: ServiceComponent) : ActivityRetainedComponentBuilder {
        override fun savedStateHandleHolder(holder: SavedStateHandleHolder): ActivityRetainedComponentBuilder = this
        override fun build(): ActivityRetainedComponent = ModuleComponent(service)
    }

    class Activity(private val service: ServiceComponent, private val module: ModuleComponent) : ActivityComponentBuilder {
        override fun activity(activity: android.app.Activity): ActivityComponentBuilder = this
        override fun build(): ActivityComponent = AppComponent(service, module)
    }

    class ViewModel(private val service: ServiceComponent, private val module: ModuleComponent) : ViewModelComponentBuilder {
        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder = this
        override fun viewModelLifecycle(lifecycle: ViewModelLifecycle): ViewModelComponentBuilder = this
        override fun build(): dagger.hilt.android.components.ViewModelComponent = ViewModelComponent(service, module)
    }
}
