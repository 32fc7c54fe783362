/*
 * Binds the SettingsFragment subcomponent factory under its class key, letting dagger.android
 * inject that fragment.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.settings.SettingsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_SettingsFragment$app_release.SettingsFragmentSubcomponent.class
)
public abstract class FragmentModule_SettingsFragment$app_release {
  /**
   * The constructor is private so the module cannot be built; Dagger needs only the abstract
   * binding and the annotations.
   */
  private FragmentModule_SettingsFragment$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(SettingsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingsFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {
    /**
     * The create method receives the SettingsFragment being injected and makes it available inside
     * the new subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SettingsFragment> {}
  }
}
