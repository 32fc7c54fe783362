/*
 * Creates CertificateManager objects for Dagger by combining a ConnectionManager and an
 * UploadTaskManager. create stores the two providers, and get resolves both and hands them to
 * newInstance, which calls the constructor.
 */
package com.zalvono.projectkailash.datasource;

import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.upload.UploadTaskManager;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CertificateManager_Factory implements Factory<CertificateManager> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private CertificateManager_Factory(Provider<ConnectionManager> connectionManagerProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
  }

  @Override
  public CertificateManager get() {
    // Each call resolves both providers afresh and returns a new CertificateManager.
    return newInstance(connectionManagerProvider.get(), uploadTaskManagerProvider.get());
  }

  public static CertificateManager_Factory create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider) {
    return new CertificateManager_Factory(connectionManagerProvider, uploadTaskManagerProvider);
  }

  /**
   * newInstance bypasses the providers for callers that already have both dependencies.
   */
  public static CertificateManager newInstance(ConnectionManager connectionManager,
      UploadTaskManager uploadTaskManager) {
    return new CertificateManager(connectionManager, uploadTaskManager);
  }
}
