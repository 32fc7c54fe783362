/*
 * Sets the loginInfoManager field on a QuickConnectConnectionPreference that already exists,
 * taking the value from the provider passed to create. injectMembers fetches that value and hands
 * it to injectLoginInfoManager.
 */
package com.zalvono.projectkailash.ui.preference;

import com.zalvono.projectkailash.datasource.network.LoginInfoManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class QuickConnectConnectionPreference_MembersInjector implements MembersInjector<QuickConnectConnectionPreference> {
  private final Provider<LoginInfoManager> loginInfoManagerProvider;

  private QuickConnectConnectionPreference_MembersInjector(
      Provider<LoginInfoManager> loginInfoManagerProvider) {
    this.loginInfoManagerProvider = loginInfoManagerProvider;
  }

  @Override
  public void injectMembers(QuickConnectConnectionPreference instance) {
    injectLoginInfoManager(instance, loginInfoManagerProvider.get());
  }

  public static MembersInjector<QuickConnectConnectionPreference> create(
      Provider<LoginInfoManager> loginInfoManagerProvider) {
    return new QuickConnectConnectionPreference_MembersInjector(loginInfoManagerProvider);
  }

  public static void injectLoginInfoManager(QuickConnectConnectionPreference instance,
      LoginInfoManager loginInfoManager) {
    // This class writes the field directly, so the field must stay visible within the package;
    // making it private would break this line.
    instance.loginInfoManager = loginInfoManager;
  }
}
