/*
 * Injects a ShareTabFragment in three layers. First comes the DaggerFragment android injector,
 * then the BaseFragment fields (view model factory, selection mode manager and analytics helper),
 * and last the fragment's own album and photo-request adapters. Six providers are kept, one per
 * field. injectMembers resolves each provider once per call and hands the value to the static
 * setter of the class that owns that field.
 */
package com.zalvono.projectkailash.ui.sharetab;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.ui.BaseFragment_MembersInjector;
import com.zalvono.projectkailash.ui.album.AlbumAdapter;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Provider;

public final class ShareTabFragment_MembersInjector
    implements MembersInjector<ShareTabFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private final Provider<AlbumAdapter> mAlbumAdapterProvider;

  private final Provider<PhotoRequestAdapter> mPRAdapterProvider;

  private ShareTabFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<AlbumAdapter> mAlbumAdapterProvider,
      Provider<PhotoRequestAdapter> mPRAdapterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.mAlbumAdapterProvider = mAlbumAdapterProvider;
    this.mPRAdapterProvider = mPRAdapterProvider;
  }

  public static MembersInjector<ShareTabFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<AlbumAdapter> mAlbumAdapterProvider,
      Provider<PhotoRequestAdapter> mPRAdapterProvider) {
    return new ShareTabFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, selectionModeManagerProvider, firebaseAnalyticsHelperProvider, mAlbumAdapterProvider, mPRAdapterProvider);
  }

  @Override
  public void injectMembers(ShareTabFragment instance) {
    // Parent-class fields are filled first through the parent injectors' setters, so the order
    // runs from DaggerFragment down to ShareTabFragment. A provider that throws partway leaves
    // every later field unchanged.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseFragment_MembersInjector.injectSelectionModeManager(instance, selectionModeManagerProvider.get());
    BaseFragment_MembersInjector.injectFirebaseAnalyticsHelper(instance, firebaseAnalyticsHelperProvider.get());
    // The two adapters are the fragment's own fields. They come last, after all inherited fields
    // are in place. Either one can also be set alone through the public static setters below.
    injectMAlbumAdapter(instance, mAlbumAdapterProvider.get());
    injectMPRAdapter(instance, mPRAdapterProvider.get());
  }

  public static void injectMAlbumAdapter(ShareTabFragment instance, AlbumAdapter mAlbumAdapter) {
    // Stores the adapter reference as given, with no copy or null check.
    instance.mAlbumAdapter = mAlbumAdapter;
  }

  public static void injectMPRAdapter(ShareTabFragment instance,
      PhotoRequestAdapter mPRAdapter) {
    instance.mPRAdapter = mPRAdapter;
  }
}
