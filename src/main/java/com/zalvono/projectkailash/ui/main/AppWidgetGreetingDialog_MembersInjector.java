/*
 * Fills the injectable members of an AppWidgetGreetingDialog from two providers: the Android
 * injector that its DaggerDialogFragment base needs, and a PreferenceManager. The providers are
 * stored when the injector is built and are only queried when injectMembers runs.
 */
package com.zalvono.projectkailash.ui.main;

import com.zalvono.projectkailash.datasource.PreferenceManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;

import javax.inject.Provider;

public final class AppWidgetGreetingDialog_MembersInjector implements MembersInjector<AppWidgetGreetingDialog> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  public AppWidgetGreetingDialog_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  public static MembersInjector<AppWidgetGreetingDialog> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new AppWidgetGreetingDialog_MembersInjector(androidInjectorProvider, preferenceManagerProvider);
  }

  @Override
  public void injectMembers(AppWidgetGreetingDialog instance) {
    // The base class's injector is set first through DaggerDialogFragment_MembersInjector, then
    // the dialog's own field; each provider's get() is called once per injectMembers call.
    DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPreferenceManager(instance, preferenceManagerProvider.get());
  }

  public static void injectPreferenceManager(AppWidgetGreetingDialog instance,
      PreferenceManager preferenceManager) {
    // Direct field assignment, so preferenceManager must stay visible to this package; making it
    // private would stop this line compiling.
    instance.preferenceManager = preferenceManager;
  }
}
