/*
 * Dagger module pairing FreeUpSpaceActivity with its own subcomponent; dagger.android selects the
 * factory by the activity's class, and each injection creates a subcomponent that supplies the
 * activity's injected members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.freeupspace.FreeUpSpaceActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects FreeUpSpaceActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_FreeUpSpaceActivity.FreeUpSpaceActivitySubcomponent.class
)
public abstract class ActivityBindingModule_FreeUpSpaceActivity {
  private ActivityBindingModule_FreeUpSpaceActivity() {}

  /**
   * The map value type uses a wildcard so factories for different activity types can share one
   * map.
   */
  @Binds
  @IntoMap
  @ClassKey(FreeUpSpaceActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FreeUpSpaceActivitySubcomponent.Factory builder);

  /**
   * Scoped bindings are held for the lifetime of one subcomponent, so for one activity instance.
   */
  @ActivityScoped
  @Subcomponent
  public interface FreeUpSpaceActivitySubcomponent extends AndroidInjector<FreeUpSpaceActivity> {
    /**
     * Dagger generates the implementation; its inherited create method binds the activity into the
     * graph.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FreeUpSpaceActivity> {}
  }
}
