/*
 * Fills the dependency fields of an ActionMenuActivity after the activity exists. injectMembers
 * pulls one value from each of the two providers held since construction. The android injector
 * goes in through the dagger.android helper for the DaggerAppCompatActivity superclass, and the
 * preference manager goes in through the static setter here.
 */
package com.zalvono.projectkailash.ui.actionmenu;

import com.zalvono.projectkailash.datasource.PreferenceManager;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class ActionMenuActivity_MembersInjector implements MembersInjector<ActionMenuActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PreferenceManager> prefManagerProvider;

  public ActionMenuActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferenceManager> prefManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.prefManagerProvider = prefManagerProvider;
  }

  public static MembersInjector<ActionMenuActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PreferenceManager> prefManagerProvider) {
    return new ActionMenuActivity_MembersInjector(androidInjectorProvider, prefManagerProvider);
  }

  /**
   * The inherited field is set before the subclass field. Both providers are asked again on every
   * call, so whether two activities share one PreferenceManager depends on how that binding is
   * scoped.
   */
  @Override
  public void injectMembers(ActionMenuActivity instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPrefManager(instance, prefManagerProvider.get());
  }

  /**
   * The field is assigned directly, so ActionMenuActivity.prefManager must stay visible within
   * this package; making it private would stop this from compiling.
   */
  public static void injectPrefManager(ActionMenuActivity instance, PreferenceManager prefManager) {
    instance.prefManager = prefManager;
  }
}
