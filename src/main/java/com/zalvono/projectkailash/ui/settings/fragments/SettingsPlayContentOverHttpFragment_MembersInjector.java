/*
 * Injects a SettingsPlayContentOverHttpFragment with three dependencies, each taken from a
 * provider stored at construction. injectMembers first sets the DaggerFragment Android injector
 * field, then the preferences manager and the side-menu manager through the static setters below.
 * Each setter writes one package-visible field with no checks, so a fragment can also be filled
 * one field at a time.
 */
package com.zalvono.projectkailash.ui.settings.fragments;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.ui.settings.SettingSideMenuManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class SettingsPlayContentOverHttpFragment_MembersInjector implements MembersInjector<SettingsPlayContentOverHttpFragment> {
  /**
   * The providers are read afresh on every injectMembers call. Whether they return shared or new
   * objects depends on how they are bound, not on this class.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PreferenceManager> preferencesManagerProvider;

  private final Provider<SettingSideMenuManager> settingSideMenuManagerProvider;

  public SettingsPlayContentOverHttpFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferenceManager> preferencesManagerProvider,
      Provider<SettingSideMenuManager> settingSideMenuManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.settingSideMenuManagerProvider = settingSideMenuManagerProvider;
  }

  public static MembersInjector<SettingsPlayContentOverHttpFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferenceManager> preferencesManagerProvider,
      Provider<SettingSideMenuManager> settingSideMenuManagerProvider) {
    return new SettingsPlayContentOverHttpFragment_MembersInjector(androidInjectorProvider, preferencesManagerProvider, settingSideMenuManagerProvider);
  }

  @Override
  public void injectMembers(SettingsPlayContentOverHttpFragment instance) {
    // The superclass field is set first. If any get() throws, the fields after it in this sequence
    // are left unset.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    injectSettingSideMenuManager(instance, settingSideMenuManagerProvider.get());
  }

  /**
   * A direct field write with no null check, so a null argument simply clears the field.
   */
  public static void injectPreferencesManager(SettingsPlayContentOverHttpFragment instance,
      PreferenceManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectSettingSideMenuManager(SettingsPlayContentOverHttpFragment instance,
      SettingSideMenuManager settingSideMenuManager) {
    instance.settingSideMenuManager = settingSideMenuManager;
  }
}
