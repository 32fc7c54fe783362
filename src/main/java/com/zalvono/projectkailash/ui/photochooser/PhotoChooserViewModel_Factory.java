/*
 * Supplies PhotoChooserViewModel instances wired to seven collaborators: preferences, selection
 * mode, album content, albums, folders, upload tasks and user settings. create captures one
 * provider per collaborator. get resolves all seven and forwards them to newInstance, which
 * invokes the view model constructor directly. newInstance can also be called with objects the
 * caller already holds, since it needs no providers.
 */
package com.zalvono.projectkailash.ui.photochooser;

import com.zalvono.projectkailash.datasource.AlbumContentRepository;
import com.zalvono.projectkailash.datasource.AlbumRepository;
import com.zalvono.projectkailash.datasource.FolderRepository;
import com.zalvono.projectkailash.datasource.PreferenceManager;
import com.zalvono.projectkailash.datasource.SelectionModeManager;
import com.zalvono.projectkailash.datasource.UserSettingsManager;
import com.zalvono.projectkailash.upload.UploadTaskManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class PhotoChooserViewModel_Factory implements Factory<PhotoChooserViewModel> {
  /**
   * Each provider field is fixed at construction and read on every get call; none of the resolved
   * values is cached here.
   */
  private final Provider<PreferenceManager> prefManagerProvider;

  private final Provider<SelectionModeManager> selectionModeManagerProvider;

  private final Provider<AlbumContentRepository> albumContentRepoProvider;

  private final Provider<AlbumRepository> albumRepoProvider;

  private final Provider<FolderRepository> folderRepoProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private final Provider<UserSettingsManager> userSettingsManagerProvider;

  /**
   * Private; callers go through create, which takes the providers in the same order as these
   * fields.
   */
  private PhotoChooserViewModel_Factory(Provider<PreferenceManager> prefManagerProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<AlbumContentRepository> albumContentRepoProvider,
      Provider<AlbumRepository> albumRepoProvider, Provider<FolderRepository> folderRepoProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    this.prefManagerProvider = prefManagerProvider;
    this.selectionModeManagerProvider = selectionModeManagerProvider;
    this.albumContentRepoProvider = albumContentRepoProvider;
    this.albumRepoProvider = albumRepoProvider;
    this.folderRepoProvider = folderRepoProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
    this.userSettingsManagerProvider = userSettingsManagerProvider;
  }

  @Override
  public PhotoChooserViewModel get() {
    // Every call resolves each provider again and constructs a new view model, so two get calls
    // give two distinct view models even if the providers return the same shared collaborators.
    return newInstance(prefManagerProvider.get(), selectionModeManagerProvider.get(), albumContentRepoProvider.get(), albumRepoProvider.get(), folderRepoProvider.get(), uploadTaskManagerProvider.get(), userSettingsManagerProvider.get());
  }

  public static PhotoChooserViewModel_Factory create(
      Provider<PreferenceManager> prefManagerProvider,
      Provider<SelectionModeManager> selectionModeManagerProvider,
      Provider<AlbumContentRepository> albumContentRepoProvider,
      Provider<AlbumRepository> albumRepoProvider, Provider<FolderRepository> folderRepoProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider,
      Provider<UserSettingsManager> userSettingsManagerProvider) {
    // Arguments pass through unchanged; every parameter has a distinct type, so swapping two
    // providers would not compile.
    return new PhotoChooserViewModel_Factory(prefManagerProvider, selectionModeManagerProvider, albumContentRepoProvider, albumRepoProvider, folderRepoProvider, uploadTaskManagerProvider, userSettingsManagerProvider);
  }

  public static PhotoChooserViewModel newInstance(PreferenceManager prefManager,
      SelectionModeManager selectionModeManager, AlbumContentRepository albumContentRepository,
      AlbumRepository albumRepository, FolderRepository folderRepository,
      UploadTaskManager uploadTaskManager, UserSettingsManager userSettingsManager) {
    // Argument order here must match the PhotoChooserViewModel constructor's parameter list:
    // PreferenceManager first, UserSettingsManager last.
    return new PhotoChooserViewModel(prefManager, selectionModeManager, albumContentRepository, albumRepository, folderRepository, uploadTaskManager, userSettingsManager);
  }
}
