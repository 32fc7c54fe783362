/*
 * Builds ThrowbacksConfigurationViewModel in two steps. The constructor receives the preference
 * manager and the file manager, and only after it returns is the widget repository written into a
 * field through the members injector in the same package. Because of that order, this factory has
 * not yet set the repository while the constructor runs, so constructor code must not rely on it.
 */
package com.zalvono.projectkailash.appwidget.throwbacks.configuration;

import com.zalvono.projectkailash.appwidget.throwbacks.datasource.ThrowbacksPreferenceManager;
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.ThrowbacksWidgetFileManager;
import com.zalvono.projectkailash.appwidget.throwbacks.datasource.repo.ThrowbacksWidgetRepo;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ThrowbacksConfigurationViewModel_Factory implements Factory<ThrowbacksConfigurationViewModel> {
  private final Provider<ThrowbacksPreferenceManager> preferenceManagerProvider;

  private final Provider<ThrowbacksWidgetFileManager> fileManagerProvider;

  private final Provider<ThrowbacksWidgetRepo> throwbacksWidgetRepoProvider;

  private ThrowbacksConfigurationViewModel_Factory(
      Provider<ThrowbacksPreferenceManager> preferenceManagerProvider,
      Provider<ThrowbacksWidgetFileManager> fileManagerProvider,
      Provider<ThrowbacksWidgetRepo> throwbacksWidgetRepoProvider) {
    this.preferenceManagerProvider = preferenceManagerProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.throwbacksWidgetRepoProvider = throwbacksWidgetRepoProvider;
  }

  /**
   * Calls the preference manager and file manager providers before the repository provider, and
   * builds a new view model on every call.
   */
  @Override
  public ThrowbacksConfigurationViewModel get() {
    ThrowbacksConfigurationViewModel instance = newInstance(preferenceManagerProvider.get(), fileManagerProvider.get());
    ThrowbacksConfigurationViewModel_MembersInjector.injectThrowbacksWidgetRepo(instance, throwbacksWidgetRepoProvider.get());
    return instance;
  }

  public static ThrowbacksConfigurationViewModel_Factory create(
      Provider<ThrowbacksPreferenceManager> preferenceManagerProvider,
      Provider<ThrowbacksWidgetFileManager> fileManagerProvider,
      Provider<ThrowbacksWidgetRepo> throwbacksWidgetRepoProvider) {
    return new ThrowbacksConfigurationViewModel_Factory(preferenceManagerProvider, fileManagerProvider, throwbacksWidgetRepoProvider);
  }

  /**
   * Performs no field injection: a view model made here gets no repository from this factory until
   * injectThrowbacksWidgetRepo is called on it.
   */
  public static ThrowbacksConfigurationViewModel newInstance(
      ThrowbacksPreferenceManager preferenceManager, ThrowbacksWidgetFileManager fileManager) {
    return new ThrowbacksConfigurationViewModel(preferenceManager, fileManager);
  }
}
