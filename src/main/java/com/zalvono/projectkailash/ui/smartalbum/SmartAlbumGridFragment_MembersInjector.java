/*
 * Fills the injectable fields of a SmartAlbumGridFragment that already exists, since Android
 * creates fragments itself. injectMembers reads each of the five providers once and writes the
 * values through static inject helpers. The Android injector is set first through the
 * DaggerFragment helper, then the three BaseFragment fields, and last the grid adapter, which this
 * class assigns itself. Until injectMembers runs, those fields keep whatever the fragment
 * initialised them to.
 */
package com.zalvono.projectkailash.ui.smartalbum;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.ui.BaseFragment_MembersInjector;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Provider;

public final class SmartAlbumGridFragment_MembersInjector implements MembersInjector<SmartAlbumGridFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  /**
   * Supplies the value written to the fragment's mAdapter field. If this provider is bound to
   * SmartAlbumGridAdapter_Factory, each injected fragment receives its own new adapter.
   */
  private final Provider<SmartAlbumGridAdapter> mAdapterProvider;

  private SmartAlbumGridFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<SmartAlbumGridAdapter> mAdapterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  public static MembersInjector<SmartAlbumGridFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<SmartAlbumGridAdapter> mAdapterProvider) {
    return new SmartAlbumGridFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, selectionModeManagerProvider, firebaseAnalyticsHelperProvider, mAdapterProvider);
  }

  /**
   * Follows the class hierarchy: the DaggerFragment and BaseFragment helpers set the superclass
   * fields before the subclass's own mAdapter is written.
   */
  @Override
  public void injectMembers(SmartAlbumGridFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseFragment_MembersInjector.injectSelectionModeManager(instance, selectionModeManagerProvider.get());
    BaseFragment_MembersInjector.injectFirebaseAnalyticsHelper(instance, firebaseAnalyticsHelperProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  /**
   * Assigns the field directly, so mAdapter must be visible from this package. Making it private
   * would stop this line from compiling.
   */
  public static void injectMAdapter(SmartAlbumGridFragment instance, SmartAlbumGridAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
