/*
 * Assembles ThumbContributor from six dependencies. Three of them are the pref manager,
 * task-completed helper and task provider built by the other factories in this package. The other
 * three are a CertificateManager, a ConnectionManager and a ThumbContributorStatusHelper. get
 * resolves every provider once, in field order, and hands the results positionally to the
 * constructor. create is the only public way to obtain the factory. newInstance is for callers
 * that already hold all six objects.
 */
package com.zalvono.projectkailash.thumbcontributor;

import com.zalvono.projectkailash.datasource.CertificateManager;
import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.thumbcontributor.ui.ThumbContributorStatusHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ThumbContributor_Factory implements Factory<ThumbContributor> {
  private final Provider<ThumbContributionPrefManager> prefManagerProvider;

  private final Provider<ThumbContributionTaskCompletedHelper> taskCompletedHelperProvider;

  /**
   * Unlike the other fields, this name drops the usual Provider suffix. It holds the Provider
   * wrapper, while the parameter of the same name in newInstance is the resolved
   * ThumbContributionTaskProvider itself.
   */
  private final Provider<ThumbContributionTaskProvider> taskProvider;

  private final Provider<CertificateManager> certificateManagerProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  private final Provider<ThumbContributorStatusHelper> statusHelperProvider;

  /**
   * Private, so the factory is reachable only through create. None of the six providers is
   * resolved at construction time.
   */
  private ThumbContributor_Factory(
      Provider<ThumbContributionPrefManager> prefManagerProvider,
      Provider<ThumbContributionTaskCompletedHelper> taskCompletedHelperProvider,
      Provider<ThumbContributionTaskProvider> taskProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<ThumbContributorStatusHelper> statusHelperProvider) {
    this.prefManagerProvider = prefManagerProvider;
    this.taskCompletedHelperProvider = taskCompletedHelperProvider;
    this.taskProvider = taskProvider;
    this.certificateManagerProvider = certificateManagerProvider;
    this.connectionManagerProvider = connectionManagerProvider;
    this.statusHelperProvider = statusHelperProvider;
  }

  @Override
  public ThumbContributor get() {
    // Each call produces a new ThumbContributor. The six providers are asked in the same order as
    // the constructor parameters.
    return newInstance(prefManagerProvider.get(), taskCompletedHelperProvider.get(), taskProvider.get(), certificateManagerProvider.get(), connectionManagerProvider.get(), statusHelperProvider.get());
  }

  public static ThumbContributor_Factory create(
      Provider<ThumbContributionPrefManager> prefManagerProvider,
      Provider<ThumbContributionTaskCompletedHelper> taskCompletedHelperProvider,
      Provider<ThumbContributionTaskProvider> taskProvider,
      Provider<CertificateManager> certificateManagerProvider,
      Provider<ConnectionManager> connectionManagerProvider,
      Provider<ThumbContributorStatusHelper> statusHelperProvider) {
    return new ThumbContributor_Factory(prefManagerProvider, taskCompletedHelperProvider, taskProvider, certificateManagerProvider, connectionManagerProvider, statusHelperProvider);
  }

  /**
   * All six parameter types are distinct, so passing them in the wrong order is a compile error
   * rather than a runtime mix-up.
   */
  public static ThumbContributor newInstance(ThumbContributionPrefManager prefManager,
      ThumbContributionTaskCompletedHelper taskCompletedHelper, ThumbContributionTaskProvider taskProvider,
      CertificateManager certificateManager, ConnectionManager connectionManager,
      ThumbContributorStatusHelper statusHelper) {
    return new ThumbContributor(prefManager, taskCompletedHelper, taskProvider, certificateManager, connectionManager, statusHelper);
  }
}
