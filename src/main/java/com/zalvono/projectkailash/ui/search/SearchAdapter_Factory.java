/*
 * Builds SearchAdapter instances for Dagger. get asks the stored provider for a
 * UserSettingsManager on every call and hands it to newInstance, which calls the SearchAdapter
 * constructor. create only wraps a provider in a new factory.
 */
package com.zalvono.projectkailash.ui.search;

import com.zalvono.projectkailash.datasource.UserSettingsManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class SearchAdapter_Factory implements Factory<SearchAdapter> {
  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  public SearchAdapter_Factory(Provider<UserSettingsManager> userSettingsManagerProvider) {
    this.userSettingsManagerProvider = userSettingsManagerProvider;
  }

  @Override
  public SearchAdapter get() {
    // A new adapter is built on each call. Whether the settings manager is shared between adapters
    // depends on how that provider is bound.
    return newInstance(userSettingsManagerProvider.get());
  }

  public static SearchAdapter_Factory create(
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    return new SearchAdapter_Factory(userSettingsManagerProvider);
  }

  public static SearchAdapter newInstance(UserSettingsManager userSettingsManager) {
    return new SearchAdapter(userSettingsManager);
  }
}
