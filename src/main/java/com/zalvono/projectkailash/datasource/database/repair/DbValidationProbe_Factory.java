/*
 * Dagger factory for DbValidationProbe, whose only dependency is the ObjectBoxHelper.
 */
package com.zalvono.projectkailash.datasource.database.repair;

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class DbValidationProbe_Factory implements Factory<DbValidationProbe> {
  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private DbValidationProbe_Factory(Provider<ObjectBoxHelper> objectBoxHelperProvider) {
    this.objectBoxHelperProvider = objectBoxHelperProvider;
  }

  @Override
  public DbValidationProbe get() {
    // The helper is fetched from its provider on each call and a new probe is built around it;
    // whether probes share one helper depends on how the helper is bound.
    return newInstance(objectBoxHelperProvider.get());
  }

  public static DbValidationProbe_Factory create(
      Provider<ObjectBoxHelper> objectBoxHelperProvider) {
    return new DbValidationProbe_Factory(objectBoxHelperProvider);
  }

  public static DbValidationProbe newInstance(ObjectBoxHelper objectBoxHelper) {
    return new DbValidationProbe(objectBoxHelper);
  }
}
