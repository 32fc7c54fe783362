/*
 * Fills the injectable fields of a MainFragment from four providers. A caller builds the injector
 * with create() or the constructor, then calls injectMembers() on each fragment; each call asks
 * every provider for a value and writes it in, base-class fields first. The static
 * injectSideMenuManager() sets that one field without going through the providers.
 */
package com.zalvono.projectkailash.ui.main;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.ui.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class MainFragment_MembersInjector implements MembersInjector<MainFragment> {
  /**
   * Providers are kept rather than values, so each injectMembers() call fetches anew; whether the
   * same object comes back is up to each provider.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SideMenuManager> sideMenuManagerProvider;

  public MainFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SideMenuManager> sideMenuManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.sideMenuManagerProvider = sideMenuManagerProvider;
  }

  public static MembersInjector<MainFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SideMenuManager> sideMenuManagerProvider) {
    return new MainFragment_MembersInjector(androidInjectorProvider, userSettingsManagerProvider, viewModelFactoryProvider, sideMenuManagerProvider);
  }

  /**
   * Order runs from the deepest superclass down: the DaggerFragment Android injector, then the two
   * BaseFragment fields, then MainFragment's own side menu manager.
   */
  @Override
  public void injectMembers(MainFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectUserSettingsManager(instance, userSettingsManagerProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSideMenuManager(instance, sideMenuManagerProvider.get());
  }

  /**
   * Writes the field directly, so MainFragment.sideMenuManager cannot be private; a null argument
   * is stored as is.
   */
  public static void injectSideMenuManager(MainFragment instance,
      SideMenuManager sideMenuManager) {
    instance.sideMenuManager = sideMenuManager;
  }
}
