/*
 * Injects a SettingsFragment with five values: the Android injector, the two BaseFragment fields,
 * a SettingSideMenuManager and a KeyEventHelper. create() or the constructor keeps the five
 * providers, and each injectMembers() call reads one value from each and assigns them from the
 * base class down. KeyEventHelper comes from ui.main, and the side menu manager stored here is the
 * settings one, not the main screen's SideMenuManager.
 */
package com.zalvono.projectkailash.ui.settings;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.ui.BaseFragment_MembersInjector;
import com.zalvono.projectkailash.ui.main.KeyEventHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class SettingsFragment_MembersInjector implements MembersInjector<SettingsFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Named like the field in MainFragment_MembersInjector but typed SettingSideMenuManager; the two
   * providers are not interchangeable.
   */
  private final Provider<SettingSideMenuManager> sideMenuManagerProvider;

  /**
   * KeyEventHelper_Factory fits here, since a dagger Factory is a Provider; its get() would give
   * each fragment a new helper.
   */
  private final Provider<KeyEventHelper> keyEventHelperProvider;

  public SettingsFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SettingSideMenuManager> sideMenuManagerProvider,
      Provider<KeyEventHelper> keyEventHelperProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.sideMenuManagerProvider = sideMenuManagerProvider;
    this.keyEventHelperProvider = keyEventHelperProvider;
  }

  public static MembersInjector<SettingsFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SettingSideMenuManager> sideMenuManagerProvider,
      Provider<KeyEventHelper> keyEventHelperProvider) {
    return new SettingsFragment_MembersInjector(androidInjectorProvider, userSettingsManagerProvider, viewModelFactoryProvider, sideMenuManagerProvider, keyEventHelperProvider);
  }

  /**
   * A fragment injected twice gets fresh values from every provider, replacing all five fields.
   */
  @Override
  public void injectMembers(SettingsFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectUserSettingsManager(instance, userSettingsManagerProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSideMenuManager(instance, sideMenuManagerProvider.get());
    injectKeyEventHelper(instance, keyEventHelperProvider.get());
  }

  public static void injectSideMenuManager(SettingsFragment instance,
      SettingSideMenuManager sideMenuManager) {
    instance.sideMenuManager = sideMenuManager;
  }

  /**
   * Plain field write; keyEventHelper must not be private for this to compile from this class.
   */
  public static void injectKeyEventHelper(SettingsFragment instance,
      KeyEventHelper keyEventHelper) {
    instance.keyEventHelper = keyEventHelper;
  }
}
