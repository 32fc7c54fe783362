/*
 * Fills four dependencies into an existing BaseFragment. create stores the providers.
 * injectMembers asks each provider in turn and first sets the Android injector through
 * DaggerFragment_MembersInjector. It then sets the view model factory, selection mode manager and
 * analytics helper fields through this class's static methods, which are plain assignments, so
 * those fields must be non-private and non-final in BaseFragment.
 */
package com.zalvono.projectkailash.ui;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Provider;

/**
 * Keeps only provider references, so one instance can fill many fragments. Each fragment gets what
 * the providers return at the time of its own injectMembers call.
 */
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private BaseFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
  }

  @Override
  public void injectMembers(BaseFragment instance) {
    // The Android injector comes first. If a provider throws partway through, fields set earlier
    // keep their new values and later ones are left as they were.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSelectionModeManager(instance, selectionModeManagerProvider.get());
    injectFirebaseAnalyticsHelper(instance, firebaseAnalyticsHelperProvider.get());
  }

  /**
   * Returns the interface type, so callers reach the static inject methods only through the class
   * name.
   */
  public static MembersInjector<BaseFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider) {
    return new BaseFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, selectionModeManagerProvider, firebaseAnalyticsHelperProvider);
  }

  /**
   * Injects a ViewModelProvider.Factory into the {@link BaseFragment#viewModelFactory} field.
   */
  public static void injectViewModelFactory(BaseFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  /**
   * Injects a SelectionModeManager into the {@link BaseFragment#selectionModeManager} field.
   */
  public static void injectSelectionModeManager(BaseFragment instance,
      SelectionModeManager selectionModeManager) {
    instance.selectionModeManager = selectionModeManager;
  }

  /**
   * Plain assignment with no null check. injectMembers calls it last, after the selection mode
   * manager.
   */
  public static void injectFirebaseAnalyticsHelper(BaseFragment instance,
      FirebaseAnalyticsHelper firebaseAnalyticsHelper) {
    instance.firebaseAnalyticsHelper = firebaseAnalyticsHelper;
  }
}
