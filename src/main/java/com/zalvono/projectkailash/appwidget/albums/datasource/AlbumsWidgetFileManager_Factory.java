/*
 * Supplies AlbumsWidgetFileManager instances to Dagger. create stores providers for a Context and
 * an ObjectBoxHelper, and each get call resolves both and passes them to newInstance, which runs
 * the constructor.
 */
package com.zalvono.projectkailash.appwidget.albums.datasource;

import android.content.Context;

import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AlbumsWidgetFileManager_Factory implements Factory<AlbumsWidgetFileManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private AlbumsWidgetFileManager_Factory(Provider<Context> contextProvider, Provider<ObjectBoxHelper> objectBoxHelperProvider) {
    this.contextProvider = contextProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
  }

  @Override
  public AlbumsWidgetFileManager get() {
    // Both providers are asked on every call, in the constructor's argument order, so each get
    // yields a new manager.
    return newInstance(contextProvider.get(), objectBoxHelperProvider.get());
  }

  public static AlbumsWidgetFileManager_Factory create(Provider<Context> contextProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider) {
    return new AlbumsWidgetFileManager_Factory(contextProvider, objectBoxHelperProvider);
  }

  /**
   * Usable directly when both dependencies are already at hand, without going through providers.
   */
  public static AlbumsWidgetFileManager newInstance(Context context,
      ObjectBoxHelper objectBoxHelper) {
    return new AlbumsWidgetFileManager(context, objectBoxHelper);
  }
}
