/*
 * Fills the connectionManager and uploadTaskManager fields of an existing LoginService. It takes
 * the two values from providers held since create, and nothing is read from those providers until
 * injectMembers runs.
 */
package com.zalvono.projectkailash.upload;

import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class LoginService_MembersInjector implements MembersInjector<LoginService> {
  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<UploadTaskManager> uploadTaskManagerProvider;

  private LoginService_MembersInjector(Provider<ConnectionManager> connectionManagerProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider) {
    this.connectionManagerProvider = connectionManagerProvider;
    this.uploadTaskManagerProvider = uploadTaskManagerProvider;
  }

  public static MembersInjector<LoginService> create(
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<UploadTaskManager> uploadTaskManagerProvider) {
    return new LoginService_MembersInjector(connectionManagerProvider, uploadTaskManagerProvider);
  }

  @Override
  public void injectMembers(LoginService instance) {
    injectConnectionManager(instance, connectionManagerProvider.get());
    injectUploadTaskManager(instance, uploadTaskManagerProvider.get());
  }

  /**
   * Writes the field directly, so LoginService must keep connectionManager non-private and visible
   * to this package.
   */
  public static void injectConnectionManager(LoginService instance,
      ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }

  /**
   * Same direct write for uploadTaskManager; the value is the type that UploadTaskManager_Factory
   * builds.
   */
  public static void injectUploadTaskManager(LoginService instance,
      UploadTaskManager uploadTaskManager) {
    instance.uploadTaskManager = uploadTaskManager;
  }
}
