/*
 * Builds PersonAdapter objects from a ThumbBindingHelper and a PersonSelectionModeManager. create
 * keeps the two providers, and each get() resolves both again and hands them to newInstance, which
 * calls the constructor, so every get() returns a new adapter.
 */
package com.zalvono.projectkailash.ui.smartalbum;

import com.zalvono.projectkailash.util.ThumbBindingHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PersonAdapter_Factory implements Factory<PersonAdapter> {
  private final Provider<ThumbBindingHelper> thumbBindingHelperProvider;

  private final Provider<PersonSelectionModeManager> personSelectionModeManagerProvider;

  private PersonAdapter_Factory(Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<PersonSelectionModeManager> personSelectionModeManagerProvider) {
    this.thumbBindingHelperProvider = thumbBindingHelperProvider;
    this.personSelectionModeManagerProvider = personSelectionModeManagerProvider;
  }

  @Override
  public PersonAdapter get() {
    return newInstance(thumbBindingHelperProvider.get(), personSelectionModeManagerProvider.get());
  }

  public static PersonAdapter_Factory create(
      Provider<ThumbBindingHelper> thumbBindingHelperProvider,
      Provider<PersonSelectionModeManager> personSelectionModeManagerProvider) {
    return new PersonAdapter_Factory(thumbBindingHelperProvider, personSelectionModeManagerProvider);
  }

  // Builds an adapter from two objects the caller already holds, bypassing the providers; nothing
  // is null-checked here, so the constructor receives the arguments exactly as given.
  public static PersonAdapter newInstance(ThumbBindingHelper thumbBindingHelper,
      PersonSelectionModeManager personSelectionModeManager) {
    return new PersonAdapter(thumbBindingHelper, personSelectionModeManager);
  }
}
