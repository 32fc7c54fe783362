/*
 * Fills the four dependency fields of a ThrowbacksWidgetReceiver after the object already exists,
 * instead of passing them to a constructor. The static create method stores four providers. Each
 * injectMembers call then takes one value from each provider and passes it to the matching static
 * inject method, which writes it straight into the receiver's field. The static inject methods can
 * also be called on their own, to set one field on a receiver.
 */
package com.zalvono.projectkailash.appwidget.throwbacks;

import com.zalvono.projectkailash.appwidget.throwbacks.datasource.ThrowbacksPreferenceManager;
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.ThrowbacksWidgetFileManager;
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.repo.ThrowbacksWidgetRepo;
import com.zalvono.projectkailash.util.firebase.PeriodUserDataHelper;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ThrowbacksWidgetReceiver_MembersInjector implements MembersInjector<ThrowbacksWidgetReceiver> {
  private final Provider<ThrowbacksWidgetRepo> throwbacksWidgetRepoProvider;

  private final Provider<ThrowbacksWidgetFileManager> fileManagerProvider;

  private final Provider<ThrowbacksPreferenceManager> preferenceManagerProvider;

  private final Provider<PeriodUserDataHelper> periodUserDataHelperProvider;

  /**
   * Private, so instances are made only through create; the providers are stored here and not
   * queried until injectMembers runs.
   */
  private ThrowbacksWidgetReceiver_MembersInjector(
      Provider<ThrowbacksWidgetRepo> throwbacksWidgetRepoProvider,
      Provider<ThrowbacksWidgetFileManager> fileManagerProvider,
      Provider<ThrowbacksPreferenceManager> preferenceManagerProvider,
      Provider<PeriodUserDataHelper> periodUserDataHelperProvider) {
    this.throwbacksWidgetRepoProvider = throwbacksWidgetRepoProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.periodUserDataHelperProvider = periodUserDataHelperProvider;
  }

  public static MembersInjector<ThrowbacksWidgetReceiver> create(
      Provider<ThrowbacksWidgetRepo> throwbacksWidgetRepoProvider,
      Provider<ThrowbacksWidgetFileManager> fileManagerProvider,
      Provider<ThrowbacksPreferenceManager> preferenceManagerProvider,
      Provider<PeriodUserDataHelper> periodUserDataHelperProvider) {
    return new ThrowbacksWidgetReceiver_MembersInjector(throwbacksWidgetRepoProvider, fileManagerProvider, preferenceManagerProvider, periodUserDataHelperProvider);
  }

  /**
   * Queries each provider once per call, in the order repository, file manager, preference
   * manager, data helper. Calling it twice on the same receiver overwrites every field with
   * whatever the providers return the second time.
   */
  @Override
  public void injectMembers(ThrowbacksWidgetReceiver instance) {
    injectThrowbacksWidgetRepo(instance, throwbacksWidgetRepoProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
    injectPreferenceManager(instance, preferenceManagerProvider.get());
    injectPeriodUserDataHelper(instance, periodUserDataHelperProvider.get());
  }

  /**
   * Assigns the receiver's field directly, so that field must be visible from this package; the
   * value is stored as given, with no null check.
   */
  public static void injectThrowbacksWidgetRepo(ThrowbacksWidgetReceiver instance,
      ThrowbacksWidgetRepo throwbacksWidgetRepo) {
    instance.throwbacksWidgetRepo = throwbacksWidgetRepo;
  }

  public static void injectFileManager(ThrowbacksWidgetReceiver instance,
      ThrowbacksWidgetFileManager fileManager) {
    instance.fileManager = fileManager;
  }

  public static void injectPreferenceManager(ThrowbacksWidgetReceiver instance,
      ThrowbacksPreferenceManager preferenceManager) {
    instance.preferenceManager = preferenceManager;
  }

  public static void injectPeriodUserDataHelper(ThrowbacksWidgetReceiver instance,
      PeriodUserDataHelper periodUserDataHelper) {
    instance.periodUserDataHelper = periodUserDataHelper;
  }
}
