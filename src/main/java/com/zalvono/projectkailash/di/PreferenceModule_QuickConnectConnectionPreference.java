/*
 * Registers how QuickConnectConnectionPreference gets its members injected. The @Binds method adds
 * the nested subcomponent's factory to a class-keyed map. A dispatching injector finds that entry
 * by the preference's class and creates a subcomponent, which then fills the instance's fields.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.preference.QuickConnectConnectionPreference;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = PreferenceModule_QuickConnectConnectionPreference.QuickConnectConnectionPreferenceSubcomponent.class
)
public abstract class PreferenceModule_QuickConnectConnectionPreference {
  private PreferenceModule_QuickConnectConnectionPreference() {}

  @Binds
  @IntoMap
  @ClassKey(QuickConnectConnectionPreference.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      QuickConnectConnectionPreferenceSubcomponent.Factory builder);

  /**
   * Each injection request produces a new subcomponent from this factory.
   */
  @Subcomponent
  public interface QuickConnectConnectionPreferenceSubcomponent extends AndroidInjector<QuickConnectConnectionPreference> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<QuickConnectConnectionPreference> {}
  }
}
