/*
 * Fills the dependency fields of an existing AddToAlbumFragment from five providers. Each
 * injectMembers call takes one value from every provider. The Android injector is set through the
 * DaggerFragment setter. The ViewModel factory, the selection mode manager and the analytics
 * helper are set through BaseFragment setters. The adapter is set through this class's own static
 * setter, because it is the only field declared on the fragment itself.
 */
package com.zalvono.projectkailash.ui.album;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.ui.BaseFragment_MembersInjector;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Provider;

public final class AddToAlbumFragment_MembersInjector implements MembersInjector<AddToAlbumFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  /**
   * injectMembers calls get on this provider each time, so whether two fragment injections share
   * one adapter depends only on what this provider returns.
   */
  private final Provider<AddToAlbumAdapter> mAdapterProvider;

  /**
   * The constructor is private, so only create builds the injector. The providers are stored
   * without being called, and a null one fails only when injectMembers runs.
   */
  private AddToAlbumFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<AddToAlbumAdapter> mAdapterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  /**
   * Order is the framework-level injector first, then the superclass fields, then the fragment's
   * own adapter. Each provider is read once per call, and its result is stored without a null
   * check.
   */
  @Override
  public void injectMembers(AddToAlbumFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseFragment_MembersInjector.injectSelectionModeManager(instance, selectionModeManagerProvider.get());
    BaseFragment_MembersInjector.injectFirebaseAnalyticsHelper(instance, firebaseAnalyticsHelperProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static MembersInjector<AddToAlbumFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<AddToAlbumAdapter> mAdapterProvider) {
    return new AddToAlbumFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, selectionModeManagerProvider, firebaseAnalyticsHelperProvider, mAdapterProvider);
  }

  /**
   * Assigns the field directly, so the fragment's mAdapter must not be private. It can be called
   * alone to put a different adapter into an existing fragment.
   */
  public static void injectMAdapter(AddToAlbumFragment instance, AddToAlbumAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
