/*
 * Injects a SettingSideMenuFragment with four values: the DaggerFragment Android injector and
 * three of its own fields. Unlike the main, photos, player and settings injectors, it sets no
 * BaseFragment fields, so injectMembers() goes straight from the Android injector to the
 * connection manager, preference manager and side menu manager. The ConnectionManager it injects
 * is the datasource.network type, the same one SettingSideMenuManager_Factory passes to
 * SettingSideMenuManager.
 */
package com.zalvono.projectkailash.ui.settings;

import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.datasource.PreferenceManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class SettingSideMenuFragment_MembersInjector implements MembersInjector<SettingSideMenuFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  /**
   * Typed com.zalvono.projectkailash.datasource.network.ConnectionManager, so a provider of the
   * datasource.ConnectionManager used by the player and photos injectors will not compile here.
   */
  private final Provider<ConnectionManager> mConnectionManagerProvider;

  private final Provider<PreferenceManager> mPreferenceManagerProvider;

  private final Provider<SettingSideMenuManager> mSettingSideMenuManagerProvider;

  public SettingSideMenuFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConnectionManager> mConnectionManagerProvider,
      Provider<PreferenceManager> mPreferenceManagerProvider,
      Provider<SettingSideMenuManager> mSettingSideMenuManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mConnectionManagerProvider = mConnectionManagerProvider;
    this.mPreferenceManagerProvider = mPreferenceManagerProvider;
    this.mSettingSideMenuManagerProvider = mSettingSideMenuManagerProvider;
  }

  public static MembersInjector<SettingSideMenuFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConnectionManager> mConnectionManagerProvider,
      Provider<PreferenceManager> mPreferenceManagerProvider,
      Provider<SettingSideMenuManager> mSettingSideMenuManagerProvider) {
    return new SettingSideMenuFragment_MembersInjector(androidInjectorProvider, mConnectionManagerProvider, mPreferenceManagerProvider, mSettingSideMenuManagerProvider);
  }

  /**
   * Four get() calls per injection, in field order; each result is written exactly as returned,
   * null included.
   */
  @Override
  public void injectMembers(SettingSideMenuFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMConnectionManager(instance, mConnectionManagerProvider.get());
    injectMPreferenceManager(instance, mPreferenceManagerProvider.get());
    injectMSettingSideMenuManager(instance, mSettingSideMenuManagerProvider.get());
  }

  public static void injectMConnectionManager(SettingSideMenuFragment instance,
      ConnectionManager mConnectionManager) {
    instance.mConnectionManager = mConnectionManager;
  }

  public static void injectMPreferenceManager(SettingSideMenuFragment instance,
      PreferenceManager mPreferenceManager) {
    instance.mPreferenceManager = mPreferenceManager;
  }

  /**
   * Overwrites any earlier value; the fragment keeps whatever instance this provider returned on
   * the last call.
   */
  public static void injectMSettingSideMenuManager(SettingSideMenuFragment instance,
      SettingSideMenuManager mSettingSideMenuManager) {
    instance.mSettingSideMenuManager = mSettingSideMenuManager;
  }
}
