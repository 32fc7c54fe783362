/*
 * Lets dagger.android inject BackupDestActivity by building a new subcomponent for each activity
 * instance it receives.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.photobackup.ui.BackupDestActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects BackupDestActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_BackupDestActivity.BackupDestActivitySubcomponent.class
)
public abstract class ActivityBindingModule_BackupDestActivity {
  /**
   * Never instantiated; the module exists only for its annotations.
   */
  private ActivityBindingModule_BackupDestActivity() {}

  /**
   * Keyed by BackupDestActivity's exact class, so a subclass instance would find no factory here.
   */
  @Binds
  @IntoMap
  @ClassKey(BackupDestActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BackupDestActivitySubcomponent.Factory builder);

  @ActivityScoped
  @Subcomponent
  public interface BackupDestActivitySubcomponent extends AndroidInjector<BackupDestActivity> {
    /**
     * create receives the activity and binds it into the subcomponent's graph.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BackupDestActivity> {}
  }
}
