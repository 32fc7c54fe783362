/*
 * Registers how SettingsPlaybackQualityFragment gets its dependencies under dagger-android. The
 * module declares a subcomponent for that fragment and puts the subcomponent's factory into the
 * injector-factory map, keyed by the fragment class. A dispatching injector looks up that key when
 * the fragment asks to be injected.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.settings.fragments.SettingsPlaybackQualityFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_SettingsPlaybackQualityFragment$app_release.SettingsPlaybackQualityFragmentSubcomponent.class)
public abstract class FragmentModule_SettingsPlaybackQualityFragment$app_release {
  /**
   * The private constructor stops anyone from creating an instance, because the class only holds
   * binding declarations.
   */
  private FragmentModule_SettingsPlaybackQualityFragment$app_release() {}

  /**
   * The key must be the exact runtime class of the fragment, since the map lookup is by class.
   */
  @Binds
  @IntoMap
  @ClassKey(SettingsPlaybackQualityFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SettingsPlaybackQualityFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface SettingsPlaybackQualityFragmentSubcomponent extends AndroidInjector<SettingsPlaybackQualityFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SettingsPlaybackQualityFragment> {}
  }
}
