/*
 * Supplies UpgradeSimilarManager instances to Dagger from a Context, an ObjectBoxHelper, an
 * UpgradeSimilarPreferenceManager and a DiffVersionManager. create holds the four providers
 * without resolving them. get resolves all of them and passes the values to newInstance, which
 * calls the constructor in that same order.
 */
package com.zalvono.projectkailash.util.migrate.similar;

import android.content.Context;

import com.zalvono.projectkailash.datasource.DiffVersionManager;
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpgradeSimilarManager_Factory implements Factory<UpgradeSimilarManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<UpgradeSimilarPreferenceManager> upgradePrefManagerProvider;

  private final Provider<DiffVersionManager> diffVersionManagerProvider;

  /**
   * Private, so factories come only from create. Nothing is resolved here, and a failing
   * dependency surfaces only when get is called.
   */
  private UpgradeSimilarManager_Factory(Provider<Context> contextProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<UpgradeSimilarPreferenceManager> upgradePrefManagerProvider,
      Provider<DiffVersionManager> diffVersionManagerProvider) {
    this.contextProvider = contextProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.upgradePrefManagerProvider = upgradePrefManagerProvider;
    this.diffVersionManagerProvider = diffVersionManagerProvider;
  }

  @Override
  public UpgradeSimilarManager get() {
    // Each call resolves every provider again and builds a new manager. This class keeps no
    // instance of its own.
    return newInstance(contextProvider.get(), objectBoxHelperProvider.get(), upgradePrefManagerProvider.get(), diffVersionManagerProvider.get());
  }

  public static UpgradeSimilarManager_Factory create(Provider<Context> contextProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<UpgradeSimilarPreferenceManager> upgradePrefManagerProvider,
      Provider<DiffVersionManager> diffVersionManagerProvider) {
    return new UpgradeSimilarManager_Factory(contextProvider, objectBoxHelperProvider, upgradePrefManagerProvider, diffVersionManagerProvider);
  }

  /**
   * Builds the manager directly from resolved values, with no factory object needed. The parameter
   * order must track the UpgradeSimilarManager constructor.
   */
  public static UpgradeSimilarManager newInstance(Context context,
      ObjectBoxHelper objectBoxHelper, UpgradeSimilarPreferenceManager upgradePrefManager,
      DiffVersionManager diffVersionManager) {
    return new UpgradeSimilarManager(context, objectBoxHelper, upgradePrefManager, diffVersionManager);
  }
}
