/*
 * Sets the PreferenceManager and DbDumper fields on an existing PrefDeveloperModeFragment.
 * injectMembers pulls one value from each provider per call and passes it to the matching static
 * setter.
 */
package com.zalvono.projectkailash.ui.settings;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.util.devmode.DbDumper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class PrefDeveloperModeFragment_MembersInjector
    implements MembersInjector<PrefDeveloperModeFragment> {
  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<DbDumper> dbDumperProvider;

  private PrefDeveloperModeFragment_MembersInjector(
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<DbDumper> dbDumperProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.dbDumperProvider = dbDumperProvider;
  }

  public static MembersInjector<PrefDeveloperModeFragment> create(
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<DbDumper> dbDumperProvider) {
    return new PrefDeveloperModeFragment_MembersInjector(preferenceManagerProvider, dbDumperProvider);
  }

  @Override
  public void injectMembers(PrefDeveloperModeFragment instance) {
    // Each call asks both providers afresh. Injecting the same fragment twice replaces both fields
    // with whatever the providers return at that moment.
    injectPreferenceManager(instance, preferenceManagerProvider.get());
    injectDbDumper(instance, dbDumperProvider.get());
  }

  public static void injectPreferenceManager(PrefDeveloperModeFragment instance,
      PreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }

  public static void injectDbDumper(PrefDeveloperModeFragment instance, DbDumper dbDumper) {
    // Writes the field directly, so dbDumper must not be private in PrefDeveloperModeFragment.
    instance.dbDumper = dbDumper;
  }
}
