/*
 * Fills an existing TimelineFragment with six dependencies. create stores the providers, and
 * injectMembers asks each one once and writes the result into a field. The first four go through
 * the setters of DaggerFragment and BaseFragment, which own those fields. The last two, the
 * timeline adapter and the watcher settings, are fields the fragment declares itself, and this
 * class's own static setters write them. Nothing is resolved until injectMembers runs.
 */
package com.zalvono.projectkailash.ui.timeline;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.mediawatcher.KWatcherSettings;
import com.zalvono.projectkailash.ui.BaseFragment_MembersInjector;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Provider;

public final class TimelineFragment_MembersInjector implements MembersInjector<TimelineFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private final Provider<TimelineAdapter> mAdapterProvider;

  private final Provider<KWatcherSettings> mWatcherSettingProvider;

  private TimelineFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<TimelineAdapter> mAdapterProvider,
      Provider<KWatcherSettings> mWatcherSettingProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.mAdapterProvider = mAdapterProvider;
    this.mWatcherSettingProvider = mWatcherSettingProvider;
  }

  /**
   * Order is the dagger.android injector, then the three BaseFragment fields, then mAdapter and
   * mWatcherSetting. Each call resolves all six providers again, so a fragment injected twice may
   * receive a different adapter the second time, depending on the adapter binding's scope.
   */
  @Override
  public void injectMembers(TimelineFragment instance) {
    // Only compiles for a DaggerFragment subclass. It sets the injector that the fragment exposes
    // to its own child fragments.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    BaseFragment_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseFragment_MembersInjector.injectSelectionModeManager(instance, selectionModeManagerProvider.get());
    BaseFragment_MembersInjector.injectFirebaseAnalyticsHelper(instance, firebaseAnalyticsHelperProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
    injectMWatcherSetting(instance, mWatcherSettingProvider.get());
  }

  public static MembersInjector<TimelineFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<TimelineAdapter> mAdapterProvider,
      Provider<KWatcherSettings> mWatcherSettingProvider) {
    return new TimelineFragment_MembersInjector(androidInjectorProvider, viewModelFactoryProvider, selectionModeManagerProvider, firebaseAnalyticsHelperProvider, mAdapterProvider, mWatcherSettingProvider);
  }

  /**
   * Writes the non-private field directly, replacing any earlier adapter, with no null check.
   */
  public static void injectMAdapter(TimelineFragment instance, TimelineAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }

  /**
   * Same pattern as injectMAdapter, applied to the watcher settings field.
   */
  public static void injectMWatcherSetting(TimelineFragment instance, KWatcherSettings mWatcherSetting) {
    instance.mWatcherSetting = mWatcherSetting;
  }
}
