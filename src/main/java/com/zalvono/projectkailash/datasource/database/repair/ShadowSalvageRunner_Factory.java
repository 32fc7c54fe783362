/*
 * Builds ShadowSalvageRunner for Dagger from three providers: an Android Context, the
 * ObjectBoxHelper and the DbRepairPreferenceManager. create keeps the providers, and get resolves
 * them in that order and calls newInstance. newInstance only runs the constructor, so each get
 * returns a new runner.
 */
package com.zalvono.projectkailash.datasource.database.repair;

import android.content.Context;

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ShadowSalvageRunner_Factory implements Factory<ShadowSalvageRunner> {
  private final Provider<Context> contextProvider;

  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<DbRepairPreferenceManager> repairPrefsProvider;

  private ShadowSalvageRunner_Factory(Provider<Context> contextProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<DbRepairPreferenceManager> repairPrefsProvider) {
    this.contextProvider = contextProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.repairPrefsProvider = repairPrefsProvider;
  }

  @Override
  public ShadowSalvageRunner get() {
    return newInstance(contextProvider.get(), objectBoxHelperProvider.get(), repairPrefsProvider.get());
  }

  public static ShadowSalvageRunner_Factory create(Provider<Context> contextProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<DbRepairPreferenceManager> repairPrefsProvider) {
    return new ShadowSalvageRunner_Factory(contextProvider, objectBoxHelperProvider, repairPrefsProvider);
  }

  /**
   * The parameter order follows the ShadowSalvageRunner constructor; if that constructor changes,
   * this method, get, create and the provider fields all need the same change.
   */
  public static ShadowSalvageRunner newInstance(Context context, ObjectBoxHelper objectBoxHelper,
      DbRepairPreferenceManager repairPrefs) {
    return new ShadowSalvageRunner(context, objectBoxHelper, repairPrefs);
  }
}
