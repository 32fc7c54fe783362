/*
 * Fills the two injected fields of an existing BatteryOptimizationInfoDialog: the Android injector
 * declared by its dialog fragment base type and its own preference manager. injectMembers sets the
 * inherited field by delegating to the base type's injector, then sets the local field through
 * injectPreferenceManager.
 */
package com.zalvono.projectkailash.photobackup.ui;

import com.zalvono.projectkailash.datasource.PreferenceManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.internal.Provider;

public final class BatteryOptimizationInfoDialog_MembersInjector implements MembersInjector<BatteryOptimizationInfoDialog> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private BatteryOptimizationInfoDialog_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  @Override
  public void injectMembers(BatteryOptimizationInfoDialog instance) {
    // The base type's field is set before the subclass's; if androidInjectorProvider throws,
    // preferenceManager is left unset.
    DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPreferenceManager(instance, preferenceManagerProvider.get());
  }

  public static MembersInjector<BatteryOptimizationInfoDialog> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new BatteryOptimizationInfoDialog_MembersInjector(androidInjectorProvider, preferenceManagerProvider);
  }

  public static void injectPreferenceManager(BatteryOptimizationInfoDialog instance,
      PreferenceManager preferenceManager) {
    // Direct field write with no null check; it can also be called alone to replace the preference
    // manager after injection.
    instance.preferenceManager = preferenceManager;
  }
}
