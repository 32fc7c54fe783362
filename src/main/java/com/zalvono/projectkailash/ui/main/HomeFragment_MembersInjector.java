/*
 * Fills the six injectable fields of a HomeFragment, split across its class hierarchy. create
 * stores one provider per field, and injectMembers resolves them in a fixed order. The
 * androidInjector field is set first through the DaggerFragment helper. The three fields shared
 * through BaseFragment come next, through BaseFragment_MembersInjector. The two fields
 * HomeFragment declares itself are set last, through this class's static setters.
 */
package com.zalvono.projectkailash.ui.main;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.ui.BaseFragment_MembersInjector;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private final Provider<PreferenceManager> prefManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  /**
   * Private, so instances come only from create. It stores the providers and resolves none of
   * them.
   */
  private HomeFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<PreferenceManager> prefManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.prefManagerProvider = prefManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // androidInjector is declared in the DaggerFragment superclass, so that class's helper sets
    // it.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // viewModelFactory, selectionModeManager and firebaseAnalyticsHelper are BaseFragment fields,
    // so BaseFragment's injector writes them. That keeps the assignment code for those fields in
    // one place for every BaseFragment subclass.
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseFragment_MembersInjector.injectSelectionModeManager(instance, selectionModeManagerProvider.get());
    BaseFragment_MembersInjector.injectFirebaseAnalyticsHelper(instance, firebaseAnalyticsHelperProvider.get());
    // Only the two fields HomeFragment declares itself are assigned by this class.
    injectPrefManager(instance, prefManagerProvider.get());
    injectUserSettingsManager(instance, userSettingsManagerProvider.get());
  }

  /**
   * Takes the providers in the same order as the constructor. Swapping two providers of matching
   * type would inject the wrong object without a compile error.
   */
  public static MembersInjector<HomeFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<PreferenceManager> prefManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    return new HomeFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, selectionModeManagerProvider, firebaseAnalyticsHelperProvider, prefManagerProvider, userSettingsManagerProvider);
  }

  /**
   * Assigns the fragment's field directly, so the field must be visible to this package. A null
   * value is stored as it is.
   */
  public static void injectPrefManager(HomeFragment instance, PreferenceManager prefManager) {
    instance.prefManager = prefManager;
  }

  public static void injectUserSettingsManager(HomeFragment instance,
      UserSettingsManager userSettingsManager) {
    instance.userSettingsManager = userSettingsManager;
  }
}
