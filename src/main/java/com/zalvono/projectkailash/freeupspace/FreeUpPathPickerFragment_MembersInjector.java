/*
 * Fills the fields of a FreeUpPathPickerFragment after the platform creates it. It sets the
 * dispatching Android injector that the fragment's base class keeps first, then the path adapter.
 * Both values come from providers read once per injectMembers call, and injectMAdapter can also
 * set the adapter alone.
 */
package com.zalvono.projectkailash.freeupspace;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.Provider;

public final class FreeUpPathPickerFragment_MembersInjector implements MembersInjector<FreeUpPathPickerFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<FreeUpPathAdapter> mAdapterProvider;

  private FreeUpPathPickerFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<FreeUpPathAdapter> mAdapterProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.mAdapterProvider = mAdapterProvider;
  }

  @Override
  public void injectMembers(FreeUpPathPickerFragment instance) {
    // The base-class field is filled before the fragment's own field, following
    // superclass-then-subclass order.
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    injectMAdapter(instance, mAdapterProvider.get());
  }

  public static MembersInjector<FreeUpPathPickerFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<FreeUpPathAdapter> mAdapterProvider) {
    return new FreeUpPathPickerFragment_MembersInjector(androidInjectorProvider, mAdapterProvider);
  }

  public static void injectMAdapter(FreeUpPathPickerFragment instance, FreeUpPathAdapter mAdapter) {
    instance.mAdapter = mAdapter;
  }
}
