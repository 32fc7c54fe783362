/*
 * Injects six dependencies into a PhotosTabFragment. The providers come in through create() or the
 * constructor and stay in fields; injectMembers() pulls one value from each and assigns it, first
 * the DaggerFragment and BaseFragment fields, then the preference, sorting and connection
 * managers. Each static inject method assigns a single field and can be called on its own.
 */
package com.zalvono.projectkailash.ui.photos;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.ConnectionManager;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.SortingManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.ui.BaseFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class PhotosTabFragment_MembersInjector implements MembersInjector<PhotosTabFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<PreferenceManager> mPreferenceMgrProvider;

  private final Provider<SortingManager> mSortingManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  public PhotosTabFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PreferenceManager> mPreferenceMgrProvider,
      Provider<SortingManager> mSortingManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.mPreferenceMgrProvider = mPreferenceMgrProvider;
    this.mSortingManagerProvider = mSortingManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  /**
   * Same result as calling the constructor; returning the MembersInjector interface lets callers
   * hold it without naming this class.
   */
  public static MembersInjector<PhotosTabFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<PreferenceManager> mPreferenceMgrProvider,
      Provider<SortingManager> mSortingManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new PhotosTabFragment_MembersInjector(androidInjectorProvider, userSettingsManagerProvider, viewModelFactoryProvider, mPreferenceMgrProvider, mSortingManagerProvider, connectionManagerProvider);
  }

  /**
   * Each call makes six provider get() calls in turn; if one throws, the fields before it are
   * already set and those after it keep their old values, since nothing is undone.
   */
  @Override
  public void injectMembers(PhotosTabFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectUserSettingsManager(instance, userSettingsManagerProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectMPreferenceMgr(instance, mPreferenceMgrProvider.get());
    injectMSortingManager(instance, mSortingManagerProvider.get());
    injectConnectionManager(instance, connectionManagerProvider.get());
  }

  /**
   * Assigns straight to the field, so mPreferenceMgr must be visible within this package; a later
   * call overwrites the earlier value.
   */
  public static void injectMPreferenceMgr(PhotosTabFragment instance,
      PreferenceManager mPreferenceMgr) {
    instance.mPreferenceMgr = mPreferenceMgr;
  }

  /**
   * A plain field write with no null check, like the method above.
   */
  public static void injectMSortingManager(PhotosTabFragment instance,
      SortingManager mSortingManager) {
    instance.mSortingManager = mSortingManager;
  }

  /**
   * ConnectionManager here is the datasource package type, not the datasource.network one used by
   * the settings side menu.
   */
  public static void injectConnectionManager(PhotosTabFragment instance,
      ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }
}
