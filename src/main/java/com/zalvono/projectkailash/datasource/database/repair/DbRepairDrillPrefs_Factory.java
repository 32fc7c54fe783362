/*
 * Dagger factory for DbRepairDrillPrefs: create stores the Context provider, and each get takes a
 * Context from it and passes it to newInstance, which builds a new DbRepairDrillPrefs.
 */
package com.zalvono.projectkailash.datasource.database.repair;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DbRepairDrillPrefs_Factory implements Factory<DbRepairDrillPrefs> {
  private final Provider<Context> contextProvider;

  private DbRepairDrillPrefs_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DbRepairDrillPrefs get() {
    return newInstance(contextProvider.get());
  }

  public static DbRepairDrillPrefs_Factory create(Provider<Context> contextProvider) {
    return new DbRepairDrillPrefs_Factory(contextProvider);
  }

  public static DbRepairDrillPrefs newInstance(Context context) {
    return new DbRepairDrillPrefs(context);
  }
}
