/*
 * The module names the subcomponent, and the @Binds method exposes its factory, typed only as
 * AndroidInjector.Factory<?>, under the SleepBackupPromoteSheet key; the typed Factory interface
 * below is the one Dagger implements.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.photobackup.ui.SleepBackupPromoteSheet;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects SleepBackupPromoteSheet,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = FragmentModule_SleepBackupPromoteSheet$app_globalRelease.SleepBackupPromoteSheetSubcomponent.class
)
public abstract class FragmentModule_SleepBackupPromoteSheet$app_globalRelease {
  private FragmentModule_SleepBackupPromoteSheet$app_globalRelease() {}

  @Binds
  @IntoMap
  @ClassKey(SleepBackupPromoteSheet.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SleepBackupPromoteSheetSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface SleepBackupPromoteSheetSubcomponent extends AndroidInjector<SleepBackupPromoteSheet> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SleepBackupPromoteSheet> {}
  }
}
