/*
 * Fills the injected fields of a SearchActivity from seventeen providers. injectMembers resolves
 * each provider once per call and writes the value into the activity in three stages. First it
 * sets the Android injector through the support activity injector. Next it sets thirteen base
 * activity fields through BaseActivity_MembersInjector. Last it sets the activity's own suggestion
 * adapter, result adapter and preference manager through the static inject methods here. The
 * activity must be injected before any code reads these fields; otherwise that code sees whatever
 * values the fields held before.
 */
package com.zalvono.projectkailash.ui.search;

import androidx.lifecycle.ViewModelProvider;

import com.zalvono.projectkailash.datasource.CertificateManager;
import com.zalvono.projectkailash.datasource.DiffVersionManager;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.datasource.UserSettingsQueryHelper;
import com.zalvono.projectkailash.datasource.database.ObjectBoxHelper;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.datasource.network.MobileCompatibilityManager;
import com.zalvono.projectkailash.thumbcontributor.ThumbContributionPrefManager;
import com.zalvono.projectkailash.ui.BaseActivity_MembersInjector;
import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumContentAdapter;
import com.zalvono.projectkailash.util.LogoutCleanHelper;
import com.zalvono.projectkailash.util.sharing.NativeShareSheetUtil;
import com.zalvono.projectkailash.util.sharing.ShareBottomSheetHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;
import dagger.internal.Provider;

/**
 * Holds only providers, never resolved values, so one injector can serve any number of activity
 * instances.
 */
public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  /**
   * There is one provider per injected member, listed in the order injectMembers assigns them. The
   * fields are final, so the source of each value is fixed when the injector is built.
   */
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<ThumbContributionPrefManager> thumbContributionPrefManagerProvider;

  private final Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  private final Provider<MobileCompatibilityManager> mobileCompatibilityManagerProvider;

  private final Provider<CertificateManager> certificateManagerProvider;

  private final Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider;

  private final Provider<NativeShareSheetUtil> nativeShareSheetUtilProvider;

  private final Provider<LogoutCleanHelper> logoutCleanHelperProvider;

  private final Provider<ObjectBoxHelper> objectBoxHelperProvider;

  private final Provider<DiffVersionManager> diffVersionManagerProvider;

  /**
   * These last three providers feed fields declared on SearchActivity itself rather than on a
   * parent class.
   */
  private final Provider<SearchSuggestionAdapter> mSuggestionAdapterProvider;

  private final Provider<SmartAlbumContentAdapter> mResultAdapterProvider;

  private final Provider<PreferenceManager> mPreferenceManagerProvider;

  /**
   * The constructor is private. create is the way to obtain an injector, and it returns it typed
   * as MembersInjector of SearchActivity.
   */
  private SearchActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ThumbContributionPrefManager> thumbContributionPrefManagerProvider,
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<MobileCompatibilityManager> mobileCompatibilityManagerProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider,
      Provider<NativeShareSheetUtil> nativeShareSheetUtilProvider,
      Provider<LogoutCleanHelper> logoutCleanHelperProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<DiffVersionManager> diffVersionManagerProvider,
      Provider<SearchSuggestionAdapter> mSuggestionAdapterProvider,
      Provider<SmartAlbumContentAdapter> mResultAdapterProvider,
      Provider<PreferenceManager> mPreferenceManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.thumbContributionPrefManagerProvider = thumbContributionPrefManagerProvider;
    this.userSettingsQueryHelperProvider = userSettingsQueryHelperProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.mobileCompatibilityManagerProvider = mobileCompatibilityManagerProvider;
    this.certificateManagerProvider = certificateManagerProvider;
    this.shareBottomSheetHelperProvider = shareBottomSheetHelperProvider;
    this.nativeShareSheetUtilProvider = nativeShareSheetUtilProvider;
    this.logoutCleanHelperProvider = logoutCleanHelperProvider;
    this.objectBoxHelperProvider = objectBoxHelperProvider;
    this.diffVersionManagerProvider = diffVersionManagerProvider;
    this.mSuggestionAdapterProvider = mSuggestionAdapterProvider;
    this.mResultAdapterProvider = mResultAdapterProvider;
    this.mPreferenceManagerProvider = mPreferenceManagerProvider;
  }

  /**
   * Takes the seventeen providers in the order the constructor stores them. All seventeen have
   * distinct types, so a swapped argument is rejected at compile time.
   */
  public static MembersInjector<SearchActivity> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<ThumbContributionPrefManager> thumbContributionPrefManagerProvider,
      Provider<UserSettingsQueryHelper> userSettingsQueryHelperProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<MobileCompatibilityManager> mobileCompatibilityManagerProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<ShareBottomSheetHelper> shareBottomSheetHelperProvider,
      Provider<NativeShareSheetUtil> nativeShareSheetUtilProvider,
      Provider<LogoutCleanHelper> logoutCleanHelperProvider,
      Provider<ObjectBoxHelper> objectBoxHelperProvider,
      Provider<DiffVersionManager> diffVersionManagerProvider,
      Provider<SearchSuggestionAdapter> mSuggestionAdapterProvider,
      Provider<SmartAlbumContentAdapter> mResultAdapterProvider,
      Provider<PreferenceManager> mPreferenceManagerProvider) {
    // Each argument goes to the field of the same name. No argument is checked for null here, so a
    // null provider fails only later, when injectMembers calls get on it.
    return new SearchActivity_MembersInjector(
        androidInjectorProvider,
        viewModelFactoryProvider,
        connectionManagerProvider,
        selectionModeManagerProvider,
        thumbContributionPrefManagerProvider,
        userSettingsQueryHelperProvider,
        userSettingsManagerProvider,
        mobileCompatibilityManagerProvider,
        certificateManagerProvider,
        shareBottomSheetHelperProvider,
        nativeShareSheetUtilProvider,
        logoutCleanHelperProvider,
        objectBoxHelperProvider,
        diffVersionManagerProvider,
        mSuggestionAdapterProvider,
        mResultAdapterProvider,
        mPreferenceManagerProvider);
  }

  /**
   * Each call resolves all seventeen providers again. Injecting a second activity, or the same one
   * twice, therefore gets whatever the providers return at that time, which may or may not be the
   * same objects.
   */
  @Override
  public void injectMembers(SearchActivity instance) {
    // Parent-class members go first: the Android injector belongs to the support activity base, so
    // it is set before the app's own base activity fields.
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(
        instance, androidInjectorProvider.get());
    // Thirteen fields from the shared base activity follow. Each is set through its own helper,
    // with its provider called once per injectMembers call.
    BaseActivity_MembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    BaseActivity_MembersInjector.injectConnectionManager(
        instance, connectionManagerProvider.get());
    BaseActivity_MembersInjector.injectSelectionModeManager(
        instance, selectionModeManagerProvider.get());
    BaseActivity_MembersInjector.injectThumbContributionPrefManager(
        instance, thumbContributionPrefManagerProvider.get());
    BaseActivity_MembersInjector.injectUserSettingsQueryHelper(
        instance, userSettingsQueryHelperProvider.get());
    BaseActivity_MembersInjector.injectUserSettingsManager(
        instance, userSettingsManagerProvider.get());
    BaseActivity_MembersInjector.injectMobileCompatibilityManager(
        instance, mobileCompatibilityManagerProvider.get());
    BaseActivity_MembersInjector.injectCertificateManager(
        instance, certificateManagerProvider.get());
    BaseActivity_MembersInjector.injectShareBottomSheetHelper(
        instance, shareBottomSheetHelperProvider.get());
    BaseActivity_MembersInjector.injectNativeShareSheetUtil(
        instance, nativeShareSheetUtilProvider.get());
    BaseActivity_MembersInjector.injectLogoutCleanHelper(
        instance, logoutCleanHelperProvider.get());
    BaseActivity_MembersInjector.injectObjectBoxHelper(
        instance, objectBoxHelperProvider.get());
    BaseActivity_MembersInjector.injectDiffVersionManager(
        instance, diffVersionManagerProvider.get());
    // Fields declared on SearchActivity are written last, after every inherited member is in
    // place.
    injectMSuggestionAdapter(instance, mSuggestionAdapterProvider.get());
    injectMResultAdapter(instance, mResultAdapterProvider.get());
    injectMPreferenceManager(instance, mPreferenceManagerProvider.get());
  }

  /**
   * Assigns the field directly, so mSuggestionAdapter must be visible to this package. The method
   * is static, so a single field can be set without running the full injection.
   */
  public static void injectMSuggestionAdapter(SearchActivity instance,
      SearchSuggestionAdapter mSuggestionAdapter) {
    instance.mSuggestionAdapter = mSuggestionAdapter;
  }

  /**
   * Uses the same direct assignment for the result adapter, which is a SmartAlbumContentAdapter
   * from the smartalbum package rather than a search-specific type.
   */
  public static void injectMResultAdapter(SearchActivity instance,
      SmartAlbumContentAdapter mResultAdapter) {
    instance.mResultAdapter = mResultAdapter;
  }

  /**
   * Uses the same direct assignment for the preference manager. No null check is made, so a null
   * argument leaves the field null.
   */
  public static void injectMPreferenceManager(SearchActivity instance,
      PreferenceManager mPreferenceManager) {
    instance.mPreferenceManager = mPreferenceManager;
  }
}
