/*
 * Fills the two injectable fields of a DeletionSettingsDialog. create stores a provider for the
 * Android injector and one for the ViewModelProvider.Factory. injectMembers resolves both and sets
 * the superclass field first, through the DaggerDialogFragment helper, and then the dialog's own
 * viewModelFactory.
 */
package com.zalvono.projectkailash.ui.main;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.internal.Provider;

public final class DeletionSettingsDialog_MembersInjector implements MembersInjector<DeletionSettingsDialog> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  /**
   * Private, so instances come only from create. It stores the providers without calling get.
   */
  private DeletionSettingsDialog_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(DeletionSettingsDialog instance) {
    // The androidInjector field belongs to the DaggerDialogFragment superclass, so that class's
    // injector helper writes it.
    DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static MembersInjector<DeletionSettingsDialog> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new DeletionSettingsDialog_MembersInjector(androidInjectorProvider, viewModelFactoryProvider);
  }

  /**
   * Assigns the field directly. A null factory is stored without complaint.
   */
  public static void injectViewModelFactory(DeletionSettingsDialog instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
