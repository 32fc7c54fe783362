/*
 * Fills the injectable fields of an AlbumOwnerChangedDialog. create stores three providers, and
 * injectMembers resolves each one and writes it into the dialog. The Android injector is set first
 * through the DaggerDialogFragment helper, then wizardHelper and connectionManager through the
 * static setters here.
 */
package com.zalvono.projectkailash.ui.main;

import com.zalvono.projectkailash.datasource.network.ConnectionManager;
import com.zalvono.projectkailash.ui.wizard.WizardHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.internal.Provider;

public final class AlbumOwnerChangedDialog_MembersInjector implements MembersInjector<AlbumOwnerChangedDialog> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<WizardHelper> wizardHelperProvider;

  private final Provider<ConnectionManager> connectionManagerProvider;

  /**
   * Private, so instances come only from create. It keeps the providers without resolving them, so
   * nothing is fetched until injectMembers runs.
   */
  private AlbumOwnerChangedDialog_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<WizardHelper> wizardHelperProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.wizardHelperProvider = wizardHelperProvider;
    this.connectionManagerProvider = connectionManagerProvider;
  }

  @Override
  public void injectMembers(AlbumOwnerChangedDialog instance) {
    // androidInjector is declared in the DaggerDialogFragment superclass, so it is set through
    // that class's helper instead of a setter here.
    DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectWizardHelper(instance, wizardHelperProvider.get());
    injectConnectionManager(instance, connectionManagerProvider.get());
  }

  public static MembersInjector<AlbumOwnerChangedDialog> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<WizardHelper> wizardHelperProvider,
      Provider<ConnectionManager> connectionManagerProvider) {
    return new AlbumOwnerChangedDialog_MembersInjector(androidInjectorProvider, wizardHelperProvider, connectionManagerProvider);
  }

  /**
   * Assigns the dialog's field directly, so the field must be visible to this package. A null
   * argument is stored as it is.
   */
  public static void injectWizardHelper(AlbumOwnerChangedDialog instance,
      WizardHelper wizardHelper) {
    instance.wizardHelper = wizardHelper;
  }

  public static void injectConnectionManager(AlbumOwnerChangedDialog instance,
      ConnectionManager connectionManager) {
    instance.connectionManager = connectionManager;
  }
}
