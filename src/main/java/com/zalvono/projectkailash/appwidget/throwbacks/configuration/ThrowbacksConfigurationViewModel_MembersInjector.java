/*
 * Sets the one repository field of an existing ThrowbacksConfigurationViewModel from a provider.
 * Its static setter is also the method the view model's factory calls right after construction.
 */
package com.zalvono.projectkailash.appwidget.throwbacks.configuration;

import com.zalvono.projectkailash.appwidget.throwbacks.datasource.repo.ThrowbacksWidgetRepo;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class ThrowbacksConfigurationViewModel_MembersInjector implements MembersInjector<ThrowbacksConfigurationViewModel> {
  private final Provider<ThrowbacksWidgetRepo> throwbacksWidgetRepoProvider;

  private ThrowbacksConfigurationViewModel_MembersInjector(
      Provider<ThrowbacksWidgetRepo> throwbacksWidgetRepoProvider) {
    this.throwbacksWidgetRepoProvider = throwbacksWidgetRepoProvider;
  }

  public static MembersInjector<ThrowbacksConfigurationViewModel> create(
      Provider<ThrowbacksWidgetRepo> throwbacksWidgetRepoProvider) {
    return new ThrowbacksConfigurationViewModel_MembersInjector(throwbacksWidgetRepoProvider);
  }

  /**
   * Takes a fresh value from the provider on each call, so injecting again replaces the field with
   * whatever the provider returns at that time.
   */
  @Override
  public void injectMembers(ThrowbacksConfigurationViewModel instance) {
    injectThrowbacksWidgetRepo(instance, throwbacksWidgetRepoProvider.get());
  }

  public static void injectThrowbacksWidgetRepo(ThrowbacksConfigurationViewModel instance,
      ThrowbacksWidgetRepo throwbacksWidgetRepo) {
    instance.throwbacksWidgetRepo = throwbacksWidgetRepo;
  }
}
