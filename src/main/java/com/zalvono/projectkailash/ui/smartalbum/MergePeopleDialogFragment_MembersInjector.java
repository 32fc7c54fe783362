/*
 * Fills four fields of an existing MergePeopleDialogFragment. create stores one provider per
 * dependency. injectMembers then reads each provider once and sets the Android injector through
 * DaggerDialogFragment_MembersInjector. It sets personSelectionModeManager, confirmFaceManager and
 * mAdapter through this class's own static setters. The injector keeps no reference to the
 * fragment after the call.
 */
package com.zalvono.projectkailash.ui.smartalbum;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerDialogFragment_MembersInjector;
import dagger.internal.Provider;

public final class MergePeopleDialogFragment_MembersInjector implements MembersInjector<MergePeopleDialogFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<PersonSelectionModeManager> personSelectionModeManagerProvider;

  private final Provider<ConfirmFaceManager> confirmFaceManagerProvider;

  private final Provider<MergePeopleDialogAdapter> mAdapterProvider;

  /**
   * Private, so create is the public way to build one; like create, it checks no provider for
   * null.
   */
  private MergePeopleDialogFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PersonSelectionModeManager> personSelectionModeManagerProvider,
      Provider<ConfirmFaceManager> confirmFaceManagerProvider,
      Provider<MergePeopleDialogAdapter> mAdapterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.personSelectionModeManagerProvider = personSelectionModeManagerProvider;
    this.confirmFaceManagerProvider = confirmFaceManagerProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  /**
   * The order is fixed: the Android injector first, then the fragment's three fields. A provider
   * that throws leaves every later field untouched.
   */
  @Override
  public void injectMembers(MergePeopleDialogFragment instance) {
    DaggerDialogFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectPersonSelectionModeManager(instance, personSelectionModeManagerProvider.get());
    injectConfirmFaceManager(instance, confirmFaceManagerProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static MembersInjector<MergePeopleDialogFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<PersonSelectionModeManager> personSelectionModeManagerProvider,
      Provider<ConfirmFaceManager> confirmFaceManagerProvider,
      Provider<MergePeopleDialogAdapter> mAdapterProvider) {
    return new MergePeopleDialogFragment_MembersInjector(androidInjectorProvider, personSelectionModeManagerProvider, confirmFaceManagerProvider, mAdapterProvider);
  }

  /**
   * Each setter below writes a field of the fragment directly, so those fields must stay visible
   * to this package. Each setter is public and static and can be used without an injector.
   */
  public static void injectPersonSelectionModeManager(MergePeopleDialogFragment instance,
      PersonSelectionModeManager personSelectionModeManager) {
    instance.personSelectionModeManager = personSelectionModeManager;
  }

  public static void injectConfirmFaceManager(MergePeopleDialogFragment instance,
      ConfirmFaceManager confirmFaceManager) {
    instance.confirmFaceManager = confirmFaceManager;
  }

  public static void injectMAdapter(MergePeopleDialogFragment instance,
      MergePeopleDialogAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
