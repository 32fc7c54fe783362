/*
 * Adds DeletionSettingsDialog to Dagger's class-keyed map of Android injector factories, pointing
 * at a fragment-scoped subcomponent declared inside this module.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.main.DeletionSettingsDialog;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_DeletionSettingsDialog$app_globalRelease.DeletionSettingsDialogSubcomponent.class
)
public abstract class FragmentModule_DeletionSettingsDialog$app_globalRelease {
  private FragmentModule_DeletionSettingsDialog$app_globalRelease() {}

  @Binds
  @IntoMap
  @ClassKey(DeletionSettingsDialog.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DeletionSettingsDialogSubcomponent.Factory builder);

  /**
   * FragmentScoped on the subcomponent lets bindings with that scope be shared within one dialog's
   * subcomponent.
   */
  @FragmentScoped
  @Subcomponent
  public interface DeletionSettingsDialogSubcomponent extends AndroidInjector<DeletionSettingsDialog> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DeletionSettingsDialog> {
    }
  }
}
