/*
 * Fills the dependency fields of a SettingsAccountFragment for Dagger. injectMembers takes one
 * object from each of the four stored providers and passes each to a setter in a fixed order. The
 * Android injector goes first, through DaggerFragment_MembersInjector, and the connection,
 * preference and sorting managers follow through this class's own static setters, which write the
 * fragment's fields directly.
 */
package com.zalvono.projectkailash.ui.settings.fragments;

import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.SortingManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class SettingsAccountFragment_MembersInjector implements MembersInjector<SettingsAccountFragment> {
  /**
   * Providers are kept instead of objects, so each injectMembers call asks for its dependencies at
   * that moment. None is checked for null, so a null provider fails with a NullPointerException
   * only when injectMembers calls get() on it.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<SortingManager> sortingManagerProvider;

  public SettingsAccountFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<SortingManager> sortingManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.sortingManagerProvider = sortingManagerProvider;
  }

  /**
   * Static factory that does the same as the constructor but returns the interface type, so its
   * parameter order must match the constructor's.
   */
  public static MembersInjector<SettingsAccountFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<SortingManager> sortingManagerProvider) {
    return new SettingsAccountFragment_MembersInjector(androidInjectorProvider, connectionManagerProvider, preferenceManagerProvider, sortingManagerProvider);
  }

  @Override
  public void injectMembers(SettingsAccountFragment instance) {
    // The DaggerFragment base field is set before the fragment's own fields. If a later get()
    // throws, the fields after that point stay unset.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectConnectionManager(instance, connectionManagerProvider.get());
    injectPreferenceManager(instance, preferenceManagerProvider.get());
    injectSortingManager(instance, sortingManagerProvider.get());
  }

  /**
   * Assigns the field directly, so the field must be visible from this package. There is no null
   * check, so a null argument is stored as it is. A caller can use this setter alone to fill only
   * this field.
   */
  public static void injectConnectionManager(SettingsAccountFragment instance,
      ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }

  public static void injectPreferenceManager(SettingsAccountFragment instance,
      PreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }

  public static void injectSortingManager(SettingsAccountFragment instance,
      SortingManager sortingManager) {
    instance.sortingManager = sortingManager;
  }
}
