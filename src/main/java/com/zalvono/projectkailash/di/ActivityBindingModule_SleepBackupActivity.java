/*
 * Dagger module giving SleepBackupActivity a subcomponent of its own; the activity's class is the
 * key under which dagger.android finds this factory, and the subcomponent it creates injects the
 * activity.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.photobackup.ui.SleepBackupActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects SleepBackupActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_SleepBackupActivity.SleepBackupActivitySubcomponent.class
)
public abstract class ActivityBindingModule_SleepBackupActivity {
  private ActivityBindingModule_SleepBackupActivity() {}

  /**
   * Binds the generated factory into the map; a duplicate key for this class in the same component
   * fails the build.
   */
  @Binds
  @IntoMap
  @ClassKey(SleepBackupActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SleepBackupActivitySubcomponent.Factory builder);

  /**
   * The subcomponent lists no modules, so its dependencies come from the parent graph and the
   * bound activity.
   */
  @ActivityScoped
  @Subcomponent
  public interface SleepBackupActivitySubcomponent extends AndroidInjector<SleepBackupActivity> {
    /**
     * The inherited create method takes the activity and binds it for injection within the
     * subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SleepBackupActivity> {}
  }
}
