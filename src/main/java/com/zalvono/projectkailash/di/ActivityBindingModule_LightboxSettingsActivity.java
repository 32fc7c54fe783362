/*
 * Dagger module giving LightboxSettingsActivity a subcomponent of its own; dagger.android keys the
 * lookup on the activity's class, calls this factory and injects the activity through the new
 * subcomponent.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.lightbox.settings.LightboxSettingsActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects LightboxSettingsActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_LightboxSettingsActivity.LightboxSettingsActivitySubcomponent.class
)
public abstract class ActivityBindingModule_LightboxSettingsActivity {
  /**
   * Only abstract declarations live here, so Dagger needs no instance of the module.
   */
  private ActivityBindingModule_LightboxSettingsActivity() {}

  /**
   * A second entry under the same class key in one component fails the Dagger build.
   */
  @Binds
  @IntoMap
  @ClassKey(LightboxSettingsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LightboxSettingsActivitySubcomponent.Factory builder);

  @ActivityScoped
  @Subcomponent
  public interface LightboxSettingsActivitySubcomponent extends AndroidInjector<LightboxSettingsActivity> {
    /**
     * The inherited create method takes the activity and binds it so that it can be injected
     * inside the subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LightboxSettingsActivity> {}
  }
}
