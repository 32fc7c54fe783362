/*
 * Supplies RenamePersonViewModel objects through Dagger's Factory interface. The static create
 * method stores five providers without resolving any of them. Each get call then asks every
 * provider for its value once and passes the five values to newInstance, which runs the view-model
 * constructor with new. newInstance is static, so code that already holds the five dependencies
 * can also build the view model directly, without providers.
 */
package com.zalvono.projectkailash.ui.smartalbum;

import com.zalvono.projectkailash.datasource.AlbumContentRepository;
import com.zalvono.projectkailash.datasource.AlbumRepository;
import com.zalvono.projectkailash.datasource.PreferenceManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class RenamePersonViewModel_Factory implements Factory<RenamePersonViewModel> {
  private final Provider<AlbumRepository> albumRepoProvider;

  private final Provider<AlbumContentRepository> albumContentRepoProvider;

  private final Provider<PreferenceManager> preferenceManagerProvider;

  private final Provider<PersonSelectionModeManager> personSelectionModeManagerProvider;

  private final Provider<ConfirmFaceManager> confirmFaceManagerProvider;

  /**
   * Private, so instances come only from create. The providers are stored exactly as given, with
   * no null check, so a null provider fails only when get dereferences it.
   */
  private RenamePersonViewModel_Factory(Provider<AlbumRepository> albumRepoProvider,
      Provider<AlbumContentRepository> albumContentRepoProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<PersonSelectionModeManager> personSelectionModeManagerProvider,
      Provider<ConfirmFaceManager> confirmFaceManagerProvider) {
    this.albumRepoProvider = albumRepoProvider;
    this.albumContentRepoProvider = albumContentRepoProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.personSelectionModeManagerProvider = personSelectionModeManagerProvider;
    this.confirmFaceManagerProvider = confirmFaceManagerProvider;
  }

  @Override
  public RenamePersonViewModel get() {
    // Provider values are fetched in constructor-parameter order. Every call builds a fresh view
    // model, even when the providers return the same dependency objects each time.
    return newInstance(albumRepoProvider.get(), albumContentRepoProvider.get(), preferenceManagerProvider.get(), personSelectionModeManagerProvider.get(), confirmFaceManagerProvider.get());
  }

  public static RenamePersonViewModel_Factory create(Provider<AlbumRepository> albumRepoProvider,
      Provider<AlbumContentRepository> albumContentRepoProvider,
      Provider<PreferenceManager> preferenceManagerProvider,
      Provider<PersonSelectionModeManager> personSelectionModeManagerProvider,
      Provider<ConfirmFaceManager> confirmFaceManagerProvider) {
    return new RenamePersonViewModel_Factory(albumRepoProvider, albumContentRepoProvider, preferenceManagerProvider, personSelectionModeManagerProvider, confirmFaceManagerProvider);
  }

  public static RenamePersonViewModel newInstance(AlbumRepository albumRepo,
      AlbumContentRepository albumContentRepo, PreferenceManager preferenceManager,
      PersonSelectionModeManager personSelectionModeManager,
      ConfirmFaceManager confirmFaceManager) {
    // The five parameters all have distinct types, so any mismatch with the RenamePersonViewModel
    // constructor shows up as a compile error rather than a silent swap of arguments.
    return new RenamePersonViewModel(albumRepo, albumContentRepo, preferenceManager, personSelectionModeManager, confirmFaceManager);
  }
}
