/*
 * Builds LoginInfoManager objects from a Context, a SharedPreferences and a DataKeyStoreHelper.
 * create() wraps the three providers, get() pulls one value from each, and newInstance() passes
 * them to the constructor in that order. Each get() returns a new manager; whether the inputs are
 * shared depends on their bindings.
 */
package com.zalvono.projectkailash.datasource.network;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvono.projectkailash.util.DataKeyStoreHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoginInfoManager_Factory implements Factory<LoginInfoManager> {
  private final Provider<Context> contextProvider;

  // Several factories in this package supply SharedPreferences, so which file arrives here is
  // decided by whoever calls create(), not by this class.
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<DataKeyStoreHelper> dataKeyStoreHelperProvider;

  private LoginInfoManager_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DataKeyStoreHelper> dataKeyStoreHelperProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.dataKeyStoreHelperProvider = dataKeyStoreHelperProvider;
  }

  @Override
  public LoginInfoManager get() {
    // Resolves the providers in parameter order; none of the values is checked for null before it
    // reaches the constructor.
    return newInstance(contextProvider.get(), sharedPreferencesProvider.get(), dataKeyStoreHelperProvider.get());
  }

  public static LoginInfoManager_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DataKeyStoreHelper> dataKeyStoreHelperProvider) {
    return new LoginInfoManager_Factory(contextProvider, sharedPreferencesProvider, dataKeyStoreHelperProvider);
  }

  public static LoginInfoManager newInstance(Context context, SharedPreferences sharedPreferences,
      DataKeyStoreHelper dataKeyStoreHelper) {
    return new LoginInfoManager(context, sharedPreferences, dataKeyStoreHelper);
  }
}
