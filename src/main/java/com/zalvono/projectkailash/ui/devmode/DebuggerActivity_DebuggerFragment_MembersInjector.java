/*
 * Sets three fields of DebuggerActivity.DebuggerFragment: a PreferenceManager, a
 * DbRepairPreferenceManager and a DbRepairDrillRunner. create passes the providers to the private
 * constructor, which keeps them unresolved. injectMembers then fetches one value from each and
 * hands it to the matching public static setter, always in that order. Each setter assigns the
 * fragment field directly, so those fields have to stay non-private for this class to compile.
 */
package com.zalvono.projectkailash.ui.devmode;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.database.repair.DbRepairDrillRunner;
import com.zalvono.projectkailash.datasource.database.repair.DbRepairPreferenceManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DebuggerActivity_DebuggerFragment_MembersInjector implements MembersInjector<DebuggerActivity.DebuggerFragment> {
  /**
   * Holds a PreferenceManager provider under the name photosPrefsManager; the setter and the
   * fragment field use the same name.
   */
  private final Provider<PreferenceManager> photosPrefsManagerProvider;

  private final Provider<DbRepairPreferenceManager> dbRepairPrefsProvider;

  private final Provider<DbRepairDrillRunner> drillRunnerProvider;

  private DebuggerActivity_DebuggerFragment_MembersInjector(
      Provider<PreferenceManager> photosPrefsManagerProvider,
      Provider<DbRepairPreferenceManager> dbRepairPrefsProvider,
      Provider<DbRepairDrillRunner> drillRunnerProvider) {
    this.photosPrefsManagerProvider = photosPrefsManagerProvider;
    this.dbRepairPrefsProvider = dbRepairPrefsProvider;
    this.drillRunnerProvider = drillRunnerProvider;
  }

  @Override
  public void injectMembers(DebuggerActivity.DebuggerFragment instance) {
    injectPhotosPrefsManager(instance, photosPrefsManagerProvider.get());
    injectDbRepairPrefs(instance, dbRepairPrefsProvider.get());
    injectDrillRunner(instance, drillRunnerProvider.get());
  }

  public static MembersInjector<DebuggerActivity.DebuggerFragment> create(
      Provider<PreferenceManager> photosPrefsManagerProvider,
      Provider<DbRepairPreferenceManager> dbRepairPrefsProvider,
      Provider<DbRepairDrillRunner> drillRunnerProvider) {
    return new DebuggerActivity_DebuggerFragment_MembersInjector(photosPrefsManagerProvider, dbRepairPrefsProvider, drillRunnerProvider);
  }

  public static void injectPhotosPrefsManager(DebuggerActivity.DebuggerFragment instance,
      PreferenceManager photosPrefsManager) {
    instance.photosPrefsManager = photosPrefsManager;
  }

  public static void injectDbRepairPrefs(DebuggerActivity.DebuggerFragment instance,
      DbRepairPreferenceManager dbRepairPrefs) {
    instance.dbRepairPrefs = dbRepairPrefs;
  }

  public static void injectDrillRunner(DebuggerActivity.DebuggerFragment instance,
      DbRepairDrillRunner drillRunner) {
    instance.drillRunner = drillRunner;
  }
}
