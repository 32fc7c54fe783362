/*
 * Sets the viewModelFactory field of an EditDateSheet from a stored provider. injectMembers calls
 * the provider once per injection and writes the result through the static setter.
 */
package com.zalvono.projectkailash.ui.dateeditor;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;
import dagger.internal.Provider;

public final class EditDateSheet_MembersInjector implements MembersInjector<EditDateSheet> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private EditDateSheet_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  @Override
  public void injectMembers(EditDateSheet instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static MembersInjector<EditDateSheet> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider) {
    return new EditDateSheet_MembersInjector(viewModelFactoryProvider);
  }

  /**
   * Writes the field directly, so viewModelFactory must stay visible to this package. Any earlier
   * value is replaced, null included.
   */
  public static void injectViewModelFactory(EditDateSheet instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
