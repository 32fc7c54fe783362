/*
 * Dagger module giving MainActivity a subcomponent of its own; the activity's class keys
 * dagger.android's factory lookup, and each injection builds a subcomponent that fills the
 * activity's members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.main.MainActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects MainActivity, so dagger.android finds its factory in the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_MainActivity.MainActivitySubcomponent.class
)
public abstract class ActivityBindingModule_MainActivity {
  private ActivityBindingModule_MainActivity() {}

  /**
   * Registering MainActivity twice in the same component makes Dagger report a duplicate map key.
   */
  @Binds
  @IntoMap
  @ClassKey(MainActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MainActivitySubcomponent.Factory builder);

  /**
   * The subcomponent declares no modules, so it relies on the parent's bindings plus the activity
   * instance.
   */
  @ActivityScoped
  @Subcomponent
  public interface MainActivitySubcomponent extends AndroidInjector<MainActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MainActivity> {}
  }
}
