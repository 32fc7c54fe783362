/*
 * Sets the one SettingSideMenuManager field of a SettingsAnalyticsFragment from a stored provider.
 * injectMembers calls get() once per call and passes the result to a static setter that assigns
 * the field directly. This class assigns no Android injector.
 */
package com.zalvono.projectkailash.ui.settings.fragments;

import com.zalvono.projectkailash.ui.settings.SettingSideMenuManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsAnalyticsFragment_MembersInjector implements MembersInjector<SettingsAnalyticsFragment> {
  private final Provider<SettingSideMenuManager> settingSideMenuManagerProvider;

  public SettingsAnalyticsFragment_MembersInjector(
      Provider<SettingSideMenuManager> settingSideMenuManagerProvider) {
    this.settingSideMenuManagerProvider = settingSideMenuManagerProvider;
  }

  public static MembersInjector<SettingsAnalyticsFragment> create(
      Provider<SettingSideMenuManager> settingSideMenuManagerProvider) {
    return new SettingsAnalyticsFragment_MembersInjector(settingSideMenuManagerProvider);
  }

  @Override
  public void injectMembers(SettingsAnalyticsFragment instance) {
    // The provider is asked again on every call, so a second injection may store a different
    // object, depending on how the provider is bound.
    injectSettingSideMenuManager(instance, settingSideMenuManagerProvider.get());
  }

  public static void injectSettingSideMenuManager(SettingsAnalyticsFragment instance,
      SettingSideMenuManager settingSideMenuManager) {
    instance.settingSideMenuManager = settingSideMenuManager;
  }
}
