/*
 * Builds SearchSuggestionAdapter objects from a UserSettingsManager provider. get resolves the
 * provider and newInstance calls the adapter constructor, so each get returns a new adapter.
 */
package com.zalvono.projectkailash.ui.search;

import com.zalvono.projectkailash.datasource.UserSettingsManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SearchSuggestionAdapter_Factory implements Factory<SearchSuggestionAdapter> {
  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  /**
   * The constructor is private; instances come from create, which wraps the given provider
   * unchanged.
   */
  private SearchSuggestionAdapter_Factory(
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    this.userSettingsManagerProvider = userSettingsManagerProvider;
  }

  @Override
  public SearchSuggestionAdapter get() {
    // The provider is resolved on every call, so different adapters receive the same settings
    // object only if the provider returns a shared one.
    return newInstance(userSettingsManagerProvider.get());
  }

  public static SearchSuggestionAdapter_Factory create(
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    return new SearchSuggestionAdapter_Factory(userSettingsManagerProvider);
  }

  /** Proxies {@link SearchSuggestionAdapter#SearchSuggestionAdapter(UserSettingsManager)}. */
  public static SearchSuggestionAdapter newInstance(UserSettingsManager userSettingsManager) {
    return new SearchSuggestionAdapter(userSettingsManager);
  }
}
