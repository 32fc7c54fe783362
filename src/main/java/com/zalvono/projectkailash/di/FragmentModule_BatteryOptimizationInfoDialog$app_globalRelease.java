/*
 * Registers BatteryOptimizationInfoDialog in Dagger's map of Android injector factories, keyed by
 * the dialog class.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.photobackup.ui.BatteryOptimizationInfoDialog;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_BatteryOptimizationInfoDialog$app_globalRelease.BatteryOptimizationInfoDialogSubcomponent.class
)
public abstract class FragmentModule_BatteryOptimizationInfoDialog$app_globalRelease {
  private FragmentModule_BatteryOptimizationInfoDialog$app_globalRelease() {}

  @Binds
  @IntoMap
  @ClassKey(BatteryOptimizationInfoDialog.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BatteryOptimizationInfoDialogSubcomponent.Factory builder);

  /**
   * This subcomponent is created per injection request through its Factory. Its FragmentScoped
   * bindings therefore live only as long as that one subcomponent, not as long as the parent
   * component.
   */
  @FragmentScoped
  @Subcomponent
  public interface BatteryOptimizationInfoDialogSubcomponent extends AndroidInjector<BatteryOptimizationInfoDialog> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BatteryOptimizationInfoDialog> {
    }
  }
}
