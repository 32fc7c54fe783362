/*
 * Fills the injectable fields of a FolderFragment. create captures six providers, and
 * injectMembers pulls one value from each and assigns it. The order is the DaggerFragment
 * androidInjector first, then the three fields BaseFragment declares, and finally the fragment's
 * own mAdapter and connectionManager through this class's static helpers. No fragment field is
 * touched until injectMembers runs.
 */
package com.zalvono.projectkailash.ui.folder;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.ui.BaseFragment_MembersInjector;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Provider;

public final class FolderFragment_MembersInjector implements MembersInjector<FolderFragment> {
  /**
   * Feeds the field declared on DaggerFragment; the next three providers feed BaseFragment's
   * fields.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  /**
   * This provider and connectionManagerProvider cover the two fields FolderFragment declares
   * itself, so only they get static inject helpers in this class.
   */
  private final Provider<FolderAdapter> mAdapterProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private FolderFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<FolderAdapter> mAdapterProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.mAdapterProvider = mAdapterProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  /**
   * Order follows the class hierarchy: DaggerFragment's field, then BaseFragment's three, then the
   * fragment's own two. Each provider is asked once per call.
   */
  @Override
  public void injectMembers(FolderFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseFragment_MembersInjector.injectSelectionModeManager(instance, selectionModeManagerProvider.get());
    BaseFragment_MembersInjector.injectFirebaseAnalyticsHelper(instance, firebaseAnalyticsHelperProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
    injectConnectionManager(instance, connectionManagerProvider.get());
  }

  /**
   * Keeps the providers unresolved; the returned injector can be reused for any number of
   * fragments.
   */
  public static MembersInjector<FolderFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<FolderAdapter> mAdapterProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new FolderFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, selectionModeManagerProvider, firebaseAnalyticsHelperProvider, mAdapterProvider, connectionManagerProvider);
  }

  /**
   * Both helpers assign the field directly, so FolderFragment must keep mAdapter and
   * connectionManager visible to this package. They are public and static, so a field can be set
   * without a full injection pass.
   */
  public static void injectMAdapter(FolderFragment instance, FolderAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }

  public static void injectConnectionManager(FolderFragment instance,
      ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }
}
