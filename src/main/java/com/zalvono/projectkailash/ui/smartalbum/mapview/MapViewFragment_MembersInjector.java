/*
 * Fills the injectable fields of a MapViewFragment from five Dagger providers. create stores the
 * providers, and injectMembers then pulls one object from each and hands it to a setter. The
 * Android injector goes through the DaggerFragment injector, three base-fragment fields go through
 * BaseFragment's injector, and the content helper goes through this class's own static setter.
 */
package com.zalvono.projectkailash.ui.smartalbum.mapview;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.ui.BaseFragment_MembersInjector;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Provider;

public final class MapViewFragment_MembersInjector implements MembersInjector<MapViewFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private final Provider<MapViewContentHelper> mMapViewContentHelperProvider;

  private MapViewFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<MapViewContentHelper> mMapViewContentHelperProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.mMapViewContentHelperProvider = mMapViewContentHelperProvider;
  }

  /**
   * This is the only way to build the injector, since the constructor is private. Each call
   * returns a new injector holding the given providers.
   */
  public static MembersInjector<MapViewFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<MapViewContentHelper> mMapViewContentHelperProvider) {
    return new MapViewFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, selectionModeManagerProvider, firebaseAnalyticsHelperProvider, mMapViewContentHelperProvider);
  }

  /**
   * Every provider is asked again on each call, so whether the fragment shares objects with other
   * fragments depends on how each provider is scoped. If a get throws, the exception leaves this
   * method and the lines after it do not run.
   */
  @Override
  public void injectMembers(MapViewFragment instance) {
    // Inherited fields are filled before the fragment's own field, from DaggerFragment down
    // through BaseFragment to MapViewFragment.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseFragment_MembersInjector.injectSelectionModeManager(instance, selectionModeManagerProvider.get());
    BaseFragment_MembersInjector.injectFirebaseAnalyticsHelper(instance, firebaseAnalyticsHelperProvider.get());
    injectMMapViewContentHelper(instance, mMapViewContentHelperProvider.get());
  }

  /**
   * Being public and static, this setter can be called without an injector instance. It writes the
   * field with no check, so a null from the provider is stored as is.
   */
  public static void injectMMapViewContentHelper(MapViewFragment instance,
      MapViewContentHelper mMapViewContentHelper) {
    instance.mMapViewContentHelper = mMapViewContentHelper;
  }
}
