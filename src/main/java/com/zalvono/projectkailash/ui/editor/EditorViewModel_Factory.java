/*
 * Creates EditorViewModel instances for Dagger from five providers: connection manager, image
 * repository, analytics helper, local mapping manager and edit record helper. create stores the
 * providers through the private constructor without resolving them. get resolves all five in that
 * order on each call and passes them to newInstance, which calls the EditorViewModel constructor.
 * Every get call therefore yields a distinct view model, while whether its dependencies are shared
 * depends on the bindings behind the providers.
 */
package com.zalvono.projectkailash.ui.editor;

import com.zalvono.projectkailash.datasource.ImageRepository;
import com.zalvono.projectkailash.datasource.device.EditRecordHelper;
import com.zalvono.projectkailash.datasource.device.LocalMappingManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.util.firebase.FirebaseAnalyticsHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EditorViewModel_Factory implements Factory<EditorViewModel> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<ImageRepository> imageRepositoryProvider;

  private final Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider;

  private final Provider<LocalMappingManager> localMappingManagerProvider;

  private final Provider<EditRecordHelper> editRecordHelperProvider;

  private EditorViewModel_Factory(Provider<ConnectionManager> connectionManagerProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<LocalMappingManager> localMappingManagerProvider,
      Provider<EditRecordHelper> editRecordHelperProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.imageRepositoryProvider = imageRepositoryProvider;
    this.firebaseAnalyticsHelperProvider = firebaseAnalyticsHelperProvider;
    this.localMappingManagerProvider = localMappingManagerProvider;
    this.editRecordHelperProvider = editRecordHelperProvider;
  }

  @Override
  public EditorViewModel get() {
    // The five dependency types are all different, so arguments passed out of order to newInstance
    // fail to compile instead of being wired into the wrong parameters.
    return newInstance(connectionManagerProvider.get(), imageRepositoryProvider.get(), firebaseAnalyticsHelperProvider.get(), localMappingManagerProvider.get(), editRecordHelperProvider.get());
  }

  public static EditorViewModel_Factory create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<ImageRepository> imageRepositoryProvider,
      Provider<FirebaseAnalyticsHelper> firebaseAnalyticsHelperProvider,
      Provider<LocalMappingManager> localMappingManagerProvider,
      Provider<EditRecordHelper> editRecordHelperProvider) {
    return new EditorViewModel_Factory(connectionManagerProvider, imageRepositoryProvider, firebaseAnalyticsHelperProvider, localMappingManagerProvider, editRecordHelperProvider);
  }

  /**
   * Needs no provider. get is just this method fed with provider values, so both paths build the
   * view model the same way.
   */
  public static EditorViewModel newInstance(ConnectionManager connectionManager,
      ImageRepository imageRepository, FirebaseAnalyticsHelper firebaseAnalyticsHelper,
      LocalMappingManager localMappingManager, EditRecordHelper editRecordHelper) {
    return new EditorViewModel(connectionManager, imageRepository, firebaseAnalyticsHelper, localMappingManager, editRecordHelper);
  }
}
