/*
 * Registers how MaxUploadCountPreference gets its members injected. The @Binds method adds the
 * subcomponent's factory to a map keyed by that class. A dispatching injector looks the class up
 * there and builds a subcomponent, which then injects that one preference instance.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.preference.MaxUploadCountPreference;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = PreferenceModule_MaxUploadCountPreference.MaxUploadCountPreferenceSubcomponent.class
)
public abstract class PreferenceModule_MaxUploadCountPreference {
  /**
   * The module is abstract and only declares bindings, so it is never instantiated.
   */
  private PreferenceModule_MaxUploadCountPreference() {}

  @Binds
  @IntoMap
  @ClassKey(MaxUploadCountPreference.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      MaxUploadCountPreferenceSubcomponent.Factory builder);

  @Subcomponent
  public interface MaxUploadCountPreferenceSubcomponent extends AndroidInjector<MaxUploadCountPreference> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MaxUploadCountPreference> {}
  }
}
