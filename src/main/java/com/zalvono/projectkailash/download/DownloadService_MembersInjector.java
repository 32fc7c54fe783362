/*
 * Fills the task manager, connection manager and download record helper fields of a
 * DownloadService that already exists, that is, one the platform creates rather than the
 * dependency graph. injectMembers reads each provider once per call. It hands each result to a
 * static setter that assigns the field directly, and callers can also invoke these setters one at
 * a time.
 */
package com.zalvono.projectkailash.download;

import com.zalvono.projectkailash.datasource.device.DownloadRecordHelper;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class DownloadService_MembersInjector implements MembersInjector<DownloadService> {
  private final Provider<DownloadTaskManager> taskManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<DownloadRecordHelper> downloadRecordHelperProvider;

  private DownloadService_MembersInjector(Provider<DownloadTaskManager> taskManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DownloadRecordHelper> downloadRecordHelperProvider) {
    this.taskManagerProvider = taskManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.downloadRecordHelperProvider = downloadRecordHelperProvider;
  }

  /**
   * Fields are set in the order they are declared. Each get() runs at call time, so whether
   * services share objects depends on each provider's binding, not on this class.
   */
  @Override
  public void injectMembers(DownloadService instance) {
    injectTaskManager(instance, taskManagerProvider.get());
    injectConnectionManager(instance, connectionManagerProvider.get());
    injectDownloadRecordHelper(instance, downloadRecordHelperProvider.get());
  }

  public static MembersInjector<DownloadService> create(
      Provider<DownloadTaskManager> taskManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<DownloadRecordHelper> downloadRecordHelperProvider) {
    return new DownloadService_MembersInjector(taskManagerProvider, connectionManagerProvider, downloadRecordHelperProvider);
  }

  /**
   * Writes the field directly, so the field must be reachable from this package.
   */
  public static void injectTaskManager(DownloadService instance, DownloadTaskManager taskManager) {
    instance.taskManager = taskManager;
  }

  public static void injectConnectionManager(DownloadService instance,
      ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }

  public static void injectDownloadRecordHelper(DownloadService instance,
      DownloadRecordHelper downloadRecordHelper) {
    instance.downloadRecordHelper = downloadRecordHelper;
  }
}
