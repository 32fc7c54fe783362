/*
 * Assembles PersonViewModel objects from seven providers, two of which deliver the same
 * PersonSelectionModeManager and PersonProgressStatusHelper types that the adapter and manager
 * factories in this package use. create only stores the providers. Every get() resolves all seven
 * in constructor order and calls newInstance, so each call produces a new view model. Whether the
 * view model and the PersonAdapter end up holding one shared selection manager depends on how that
 * binding is scoped, not on anything in this class.
 */
package com.zalvono.projectkailash.ui.smartalbum;

import com.zalvono.projectkailash.datasource.AlbumRepository;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.ui.PeopleMigrationStatusHelper;
import com.zalvono.projectkailash.util.LoadingPanelHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PersonViewModel_Factory implements Factory<PersonViewModel> {
  private final Provider<AlbumRepository> albumRepoProvider;

  private final Provider<LoadingPanelHelper> loadingPanelHelperProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  // Also the dependency PersonAdapter_Factory asks for; the adapter and this view model see the
  // same manager only if the binding behind both providers is scoped.
  private final Provider<PersonSelectionModeManager> personSelectionModeManagerProvider;

  // Same helper type that PersonSelectionModeManager_Factory needs; with an unscoped binding, the
  // view model and the selection manager it receives would each hold a different helper.
  private final Provider<PersonProgressStatusHelper> personProgressStatusHelperProvider;

  private final Provider<PeopleMigrationStatusHelper> peopleMigrationStatusHelperProvider;

  // Private, so instances come only from create; the seven providers are stored and not resolved
  // here.
  private PersonViewModel_Factory(Provider<AlbumRepository> albumRepoProvider,
      Provider<LoadingPanelHelper> loadingPanelHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<PersonSelectionModeManager> personSelectionModeManagerProvider,
      Provider<PersonProgressStatusHelper> personProgressStatusHelperProvider,
      Provider<PeopleMigrationStatusHelper> peopleMigrationStatusHelperProvider) {
    this.albumRepoProvider = albumRepoProvider;
    this.loadingPanelHelperProvider = loadingPanelHelperProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
    this.personSelectionModeManagerProvider = personSelectionModeManagerProvider;
    this.personProgressStatusHelperProvider = personProgressStatusHelperProvider;
    this.peopleMigrationStatusHelperProvider = peopleMigrationStatusHelperProvider;
  }

  @Override
  public PersonViewModel get() {
    // All seven values are resolved before the constructor runs; if any get() throws, no view
    // model is built and the values already resolved are simply dropped.
    return newInstance(albumRepoProvider.get(), loadingPanelHelperProvider.get(), preferenceManagerProvider.get(), userSettingsManagerProvider.get(), personSelectionModeManagerProvider.get(), personProgressStatusHelperProvider.get(), peopleMigrationStatusHelperProvider.get());
  }

  public static PersonViewModel_Factory create(Provider<AlbumRepository> albumRepoProvider,
      Provider<LoadingPanelHelper> loadingPanelHelperProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider,
      Provider<PersonSelectionModeManager> personSelectionModeManagerProvider,
      Provider<PersonProgressStatusHelper> personProgressStatusHelperProvider,
      Provider<PeopleMigrationStatusHelper> peopleMigrationStatusHelperProvider) {
    return new PersonViewModel_Factory(albumRepoProvider, loadingPanelHelperProvider, preferenceManagerProvider, userSettingsManagerProvider, personSelectionModeManagerProvider, personProgressStatusHelperProvider, peopleMigrationStatusHelperProvider);
  }

  // Every parameter has a distinct type, so a reordered call fails to compile rather than handing
  // one dependency to the wrong parameter.
  public static PersonViewModel newInstance(AlbumRepository albumRepo,
      LoadingPanelHelper loadingPanelHelper, PreferenceManager preferenceManager,
      UserSettingsManager userSettingsManager,
      PersonSelectionModeManager personSelectionModeManager,
      PersonProgressStatusHelper personProgressStatusHelper,
      PeopleMigrationStatusHelper peopleMigrationStatusHelper) {
    return new PersonViewModel(albumRepo, loadingPanelHelper, preferenceManager, userSettingsManager, personSelectionModeManager, personProgressStatusHelper, peopleMigrationStatusHelper);
  }
}
