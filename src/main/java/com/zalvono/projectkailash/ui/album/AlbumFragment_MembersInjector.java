/*
 * Sets the injected fields of an AlbumFragment once the fragment exists, using five providers
 * fixed through create. injectMembers resolves each provider on every call and writes the values
 * from the top of the class hierarchy down: first the Android injector, then the BaseFragment
 * fields, then the fragment's own adapter. Nothing is cached, so any sharing of objects between
 * fragments depends only on the providers supplied.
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

public final class AlbumFragment_MembersInjector implements MembersInjector<AlbumFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private final Provider<AlbumAdapter> mAdapterProvider;

  /**
   * No null checks here, so a null provider fails only when injectMembers calls its get().
   */
  private AlbumFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<AlbumAdapter> mAdapterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  /**
   * Argument order matches the constructor, and all five provider types differ, so the compiler
   * rejects a swap.
   */
  public static MembersInjector<AlbumFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<AlbumAdapter> mAdapterProvider) {
    return new AlbumFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, selectionModeManagerProvider, firebaseAnalyticsHelperProvider, mAdapterProvider);
  }

  @Override
  public void injectMembers(AlbumFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseFragment_MembersInjector.injectSelectionModeManager(instance, selectionModeManagerProvider.get());
    BaseFragment_MembersInjector.injectFirebaseAnalyticsHelper(instance, firebaseAnalyticsHelperProvider.get());
    // Last step, taken after all inherited fields are set.
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * Writes the field directly, so AlbumFragment.mAdapter must not be private and must be visible
   * to this package. The static form lets another injector set this one field alone.
   */
  public static void injectMAdapter(AlbumFragment instance, AlbumAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
