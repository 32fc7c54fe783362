/*
 * Dagger module giving PrefSettingsActivity a subcomponent of its own; the activity's class is the
 * map key that dagger.android uses to reach this factory, and the subcomponent injects the
 * activity.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.settings.PrefSettingsActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects PrefSettingsActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_PrefSettingsActivity.PrefSettingsActivitySubcomponent.class
)
public abstract class ActivityBindingModule_PrefSettingsActivity {
  private ActivityBindingModule_PrefSettingsActivity() {}

  /**
   * Binds the generated factory as the map value; a duplicate key for this class in the same
   * component fails the build.
   */
  @Binds
  @IntoMap
  @ClassKey(PrefSettingsActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PrefSettingsActivitySubcomponent.Factory builder);

  /**
   * A scoped binding is created once per subcomponent, so once for each PrefSettingsActivity
   * instance.
   */
  @ActivityScoped
  @Subcomponent
  public interface PrefSettingsActivitySubcomponent extends AndroidInjector<PrefSettingsActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PrefSettingsActivity> {}
  }
}
