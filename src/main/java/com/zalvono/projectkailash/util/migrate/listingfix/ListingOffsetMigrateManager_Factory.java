/*
 * Supplies ListingOffsetMigrateManager instances to Dagger, wiring a Context, an ObjectBoxHelper,
 * a ListingOffsetMigratePreferenceManager and a DiffVersionManager. create keeps the four
 * providers unresolved. get resolves each one and passes the values to newInstance, which invokes
 * the constructor. The argument order (context, helper, preference manager, version manager) has
 * to stay the same across create, get and newInstance.
 */
package com.zalvono.projectkailash.util.migrate.listingfix;

import android.content.Context;

import com.zalvono.projectkailash.datasource.DiffVersionManager;
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ListingOffsetMigrateManager_Factory implements Factory<ListingOffsetMigrateManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<ListingOffsetMigratePreferenceManager> migratePrefManagerProvider;

  private final Provider<DiffVersionManager> diffVersionManagerProvider;

  /**
   * Private, so callers go through create. The providers are only stored, and none is resolved
   * until get runs.
   */
  private ListingOffsetMigrateManager_Factory(Provider<Context> contextProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<ListingOffsetMigratePreferenceManager> migratePrefManagerProvider,
      Provider<DiffVersionManager> diffVersionManagerProvider) {
    this.contextProvider = contextProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.migratePrefManagerProvider = migratePrefManagerProvider;
    this.diffVersionManagerProvider = diffVersionManagerProvider;
  }

  @Override
  public ListingOffsetMigrateManager get() {
    // Resolves all four providers on every call and returns a new manager each time. Whether the
    // underlying helper, preference manager and version manager are shared between managers
    // depends on their own bindings.
    return newInstance(contextProvider.get(), objectBoxHelperProvider.get(), migratePrefManagerProvider.get(), diffVersionManagerProvider.get());
  }

  public static ListingOffsetMigrateManager_Factory create(Provider<Context> contextProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<ListingOffsetMigratePreferenceManager> migratePrefManagerProvider,
      Provider<DiffVersionManager> diffVersionManagerProvider) {
    return new ListingOffsetMigrateManager_Factory(contextProvider, objectBoxHelperProvider, migratePrefManagerProvider, diffVersionManagerProvider);
  }

  /**
   * Builds the manager from values already at hand, bypassing the providers entirely. Its
   * parameter list mirrors the ListingOffsetMigrateManager constructor one to one.
   */
  public static ListingOffsetMigrateManager newInstance(Context context,
      ObjectBoxHelper objectBoxHelper, ListingOffsetMigratePreferenceManager migratePrefManager,
      DiffVersionManager diffVersionManager) {
    return new ListingOffsetMigrateManager(context, objectBoxHelper, migratePrefManager, diffVersionManager);
  }
}
