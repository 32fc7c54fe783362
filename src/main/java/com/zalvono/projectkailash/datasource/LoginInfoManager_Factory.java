/*
 * Creates LoginInfoManager objects from a Context, a SharedPreferences and a DataKeyStoreHelper.
 * The providers are kept at construction and resolved only in get, which then hands the three
 * values to newInstance.
 */
package com.zalvono.projectkailash.datasource;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalvono.projectkailash.datasource.network.LoginInfoManager;
import com.zalvono.projectkailash.util.DataKeyStoreHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginInfoManager_Factory implements Factory<LoginInfoManager> {
  private final Provider<Context> contextProvider;

  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<DataKeyStoreHelper> dataKeyStoreHelperProvider;

  public LoginInfoManager_Factory(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DataKeyStoreHelper> dataKeyStoreHelperProvider) {
    this.contextProvider = contextProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.dataKeyStoreHelperProvider = dataKeyStoreHelperProvider;
  }

  @Override
  public LoginInfoManager get() {
    // Performs one lookup per provider per call, in declaration order, then builds a fresh
    // LoginInfoManager. The result is not kept, so repeated calls give distinct managers unless
    // the binding that uses this factory is scoped.
    return newInstance(contextProvider.get(), sharedPreferencesProvider.get(), dataKeyStoreHelperProvider.get());
  }

  public static LoginInfoManager_Factory create(Provider<Context> contextProvider,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<DataKeyStoreHelper> dataKeyStoreHelperProvider) {
    return new LoginInfoManager_Factory(contextProvider, sharedPreferencesProvider, dataKeyStoreHelperProvider);
  }

  /**
   * Callable without any providers, for example when the three objects are already in hand.
   */
  public static LoginInfoManager newInstance(Context context,
      SharedPreferences sharedPreferences, DataKeyStoreHelper dataKeyStoreHelper) {
    return new LoginInfoManager(context, sharedPreferences, dataKeyStoreHelper);
  }
}
