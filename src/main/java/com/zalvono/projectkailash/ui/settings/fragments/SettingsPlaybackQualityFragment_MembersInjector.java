/*
 * Injects a SettingsPlaybackQualityFragment: the Android injector of its DaggerFragment base, then
 * its preferences manager and side-menu manager. The constructor stores the three providers. Each
 * injectMembers call resolves them once, in that order, and hands the results to static setters.
 * Those setters assign the fragment's fields directly and can also be called on their own.
 */
package com.zalvono.projectkailash.ui.settings.fragments;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.ui.settings.SettingSideMenuManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class SettingsPlaybackQualityFragment_MembersInjector implements MembersInjector<SettingsPlaybackQualityFragment> {
  /**
   * No provider is validated on storage. A null value only surfaces as a NullPointerException when
   * injectMembers calls get().
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PreferenceManager> preferencesManagerProvider;

  private final Provider<SettingSideMenuManager> settingSideMenuManagerProvider;

  public SettingsPlaybackQualityFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferenceManager> preferencesManagerProvider,
      Provider<SettingSideMenuManager> settingSideMenuManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.settingSideMenuManagerProvider = settingSideMenuManagerProvider;
  }

  public static MembersInjector<SettingsPlaybackQualityFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferenceManager> preferencesManagerProvider,
      Provider<SettingSideMenuManager> settingSideMenuManagerProvider) {
    return new SettingsPlaybackQualityFragment_MembersInjector(androidInjectorProvider, preferencesManagerProvider, settingSideMenuManagerProvider);
  }

  @Override
  public void injectMembers(SettingsPlaybackQualityFragment instance) {
    // Base-class injection runs before the subclass setters. An exception from a later provider
    // leaves the remaining fields unset.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    injectSettingSideMenuManager(instance, settingSideMenuManagerProvider.get());
  }

  /**
   * No null check is made, and the field is written in place. The field must be reachable from
   * this package for the assignment to compile.
   */
  public static void injectPreferencesManager(SettingsPlaybackQualityFragment instance,
      PreferenceManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectSettingSideMenuManager(SettingsPlaybackQualityFragment instance,
      SettingSideMenuManager settingSideMenuManager) {
    instance.settingSideMenuManager = settingSideMenuManager;
  }
}
