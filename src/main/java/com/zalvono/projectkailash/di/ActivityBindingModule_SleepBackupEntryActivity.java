/*
 * Puts one entry into the class-keyed map of injector factories that dagger.android's dispatching
 * injector reads: the key is SleepBackupEntryActivity and the value supplies the nested
 * subcomponent's factory. When such an activity is injected, the injector matches its exact
 * runtime class and calls create(activity) to build a fresh subcomponent that fills the activity's
 * members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.photobackup.ui.SleepBackupEntryActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects SleepBackupEntryActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_SleepBackupEntryActivity.SleepBackupEntryActivitySubcomponent.class
)
public abstract class ActivityBindingModule_SleepBackupEntryActivity {
  /**
   * Never instantiated; the module holds only abstract bindings, so Dagger needs no instance of
   * it.
   */
  private ActivityBindingModule_SleepBackupEntryActivity() {}

  /**
   * Aliases the subcomponent factory to the wildcard factory type so it fits the map's value type;
   * a second entry with the same class key in one graph fails at build time.
   */
  @Binds
  @IntoMap
  @ClassKey(SleepBackupEntryActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SleepBackupEntryActivitySubcomponent.Factory builder);

  /**
   * A new subcomponent is made per inject call, so activity-scoped objects live as long as that
   * one activity instance.
   */
  @ActivityScoped
  @Subcomponent
  public interface SleepBackupEntryActivitySubcomponent extends AndroidInjector<SleepBackupEntryActivity> {
    /**
     * Its inherited create(instance) puts the activity itself into the subcomponent graph, so its
     * dependencies can receive it.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SleepBackupEntryActivity> {}
  }
}
