/*
 * Injects a SettingsHttpPortFragment in order: first the Android injector field of its
 * DaggerFragment base, then its preferences manager and side-menu manager. The constructor stores
 * three providers. injectMembers reads each provider once per call and passes the values to static
 * setters that write the fragment's fields directly, so those fields must be visible from this
 * package.
 */
package com.zalvono.projectkailash.ui.settings.fragments;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.ui.settings.SettingSideMenuManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class SettingsHttpPortFragment_MembersInjector implements MembersInjector<SettingsHttpPortFragment> {
  /**
   * This provider and the two below are held for the injector's lifetime and are not null-checked.
   * A null one fails only when injectMembers calls get().
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PreferenceManager> preferencesManagerProvider;

  private final Provider<SettingSideMenuManager> settingSideMenuManagerProvider;

  public SettingsHttpPortFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferenceManager> preferencesManagerProvider,
      Provider<SettingSideMenuManager> settingSideMenuManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.settingSideMenuManagerProvider = settingSideMenuManagerProvider;
  }

  public static MembersInjector<SettingsHttpPortFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferenceManager> preferencesManagerProvider,
      Provider<SettingSideMenuManager> settingSideMenuManagerProvider) {
    return new SettingsHttpPortFragment_MembersInjector(androidInjectorProvider, preferencesManagerProvider, settingSideMenuManagerProvider);
  }

  @Override
  public void injectMembers(SettingsHttpPortFragment instance) {
    // The base-class field is filled before the fragment's own fields. A provider that throws here
    // leaves both later fields unset.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    injectSettingSideMenuManager(instance, settingSideMenuManagerProvider.get());
  }

  /**
   * Stores whatever is passed, null included. A caller can also use it alone to set just this
   * field without building the injector.
   */
  public static void injectPreferencesManager(SettingsHttpPortFragment instance,
      PreferenceManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectSettingSideMenuManager(SettingsHttpPortFragment instance,
      SettingSideMenuManager settingSideMenuManager) {
    instance.settingSideMenuManager = settingSideMenuManager;
  }
}
