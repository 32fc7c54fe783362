/*
 * Dagger module tying LightboxActivity to its own subcomponent; dagger.android finds the factory
 * by the activity's runtime class, and the subcomponent created per instance fills the activity's
 * injected members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.lightbox.LightboxActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects LightboxActivity, so dagger.android finds its factory in the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_LightboxActivity.LightboxActivitySubcomponent.class
)
public abstract class ActivityBindingModule_LightboxActivity {
  private ActivityBindingModule_LightboxActivity() {}

  /**
   * A duplicate LightboxActivity key in one component stops the Dagger build.
   */
  @Binds
  @IntoMap
  @ClassKey(LightboxActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LightboxActivitySubcomponent.Factory builder);

  /**
   * Scoped bindings here are created once per subcomponent and are not shared between activity
   * instances.
   */
  @ActivityScoped
  @Subcomponent
  public interface LightboxActivitySubcomponent extends AndroidInjector<LightboxActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LightboxActivity> {}
  }
}
