/*
 * Fills the injectable fields of an existing SmartAlbumFragment, mirroring the injector for the
 * content fragment. The constructor stores four providers. injectMembers takes a value from each
 * and assigns them in order: first the dagger.android injector on the DaggerFragment base, then
 * the user-settings manager and view-model factory on BaseFragment, and last the fragment's own
 * preference manager. injectPreferenceManager is static, so a caller that already holds a
 * PreferenceManager can set the field without a provider.
 */
package com.zalvono.projectkailash.ui.smartalbum.fragment;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.ui.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class SmartAlbumFragment_MembersInjector implements MembersInjector<SmartAlbumFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * This is the only provider whose value lands in a field declared on SmartAlbumFragment itself.
   */
  private final Provider<PreferenceManager> preferenceManagerProvider;

  public SmartAlbumFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
  }

  public static MembersInjector<SmartAlbumFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PreferenceManager> preferenceManagerProvider) {
    return new SmartAlbumFragment_MembersInjector(androidInjectorProvider, userSettingsManagerProvider, viewModelFactoryProvider, preferenceManagerProvider);
  }

  @Override
  public void injectMembers(SmartAlbumFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectUserSettingsManager(instance, userSettingsManagerProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectPreferenceManager(instance, preferenceManagerProvider.get());
  }

  /**
   * Writes straight into the field, which must therefore be reachable from this package. Any
   * value, including null, is stored unchecked.
   */
  public static void injectPreferenceManager(SmartAlbumFragment instance,
      PreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }
}
