/*
 * Supplies ThrowbacksWidgetFileManager objects from a Context and an ObjectBoxHelper, each read
 * from its provider when get runs. The same file manager type is also requested by the repository
 * factory, the configuration view model factory and the receiver injector.
 */
package com.zalvono.projectkailash.appwidget.throwbacks.datasource;

import android.content.Context;

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ThrowbacksWidgetFileManager_Factory implements Factory<ThrowbacksWidgetFileManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private ThrowbacksWidgetFileManager_Factory(Provider<Context> contextProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider) {
    this.contextProvider = contextProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
  }

  /**
   * Reads the context first and the database helper second, and returns a new file manager on each
   * call.
   */
  @Override
  public ThrowbacksWidgetFileManager get() {
    return newInstance(contextProvider.get(), objectBoxHelperProvider.get());
  }

  public static ThrowbacksWidgetFileManager_Factory create(Provider<Context> contextProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider) {
    return new ThrowbacksWidgetFileManager_Factory(contextProvider, objectBoxHelperProvider);
  }

  public static ThrowbacksWidgetFileManager newInstance(Context context,
      ObjectBoxHelper objectBoxHelper) {
    return new ThrowbacksWidgetFileManager(context, objectBoxHelper);
  }
}
