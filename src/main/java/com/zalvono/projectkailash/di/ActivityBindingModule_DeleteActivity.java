/*
 * Dagger module pairing DeleteActivity with a subcomponent of its own: at injection time
 * dagger.android looks up the activity's class in the map, calls the bound factory, and the new
 * subcomponent fills the activity's injected members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.delete.DeleteActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects DeleteActivity, so dagger.android finds its factory in the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_DeleteActivity.DeleteActivitySubcomponent.class
)
public abstract class ActivityBindingModule_DeleteActivity {
  private ActivityBindingModule_DeleteActivity() {}

  /**
   * Dagger fails the build if one component gets two entries under this class key.
   */
  @Binds
  @IntoMap
  @ClassKey(DeleteActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeleteActivitySubcomponent.Factory builder);

  /**
   * Bindings with this scope are created once per subcomponent, so once per injected
   * DeleteActivity instance.
   */
  @ActivityScoped
  @Subcomponent
  public interface DeleteActivitySubcomponent extends AndroidInjector<DeleteActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DeleteActivity> {}
  }
}
