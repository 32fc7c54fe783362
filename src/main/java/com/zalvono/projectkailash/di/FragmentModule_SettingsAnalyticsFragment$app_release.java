/*
 * Supplies the injector for SettingsAnalyticsFragment. A subcomponent is declared here, and its
 * factory is bound into the class-keyed map that dagger.android consults when that fragment is
 * injected.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.settings.fragments.SettingsAnalyticsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_SettingsAnalyticsFragment$app_release.SettingsAnalyticsFragmentSubcomponent.class
)
public abstract class FragmentModule_SettingsAnalyticsFragment$app_release {
  private FragmentModule_SettingsAnalyticsFragment$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(SettingsAnalyticsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SettingsAnalyticsFragmentSubcomponent.Factory builder);

  /**
   * One subcomponent is built per injection, so anything held under its scope lasts only as long
   * as that instance and is not shared with other fragments.
   */
  @FragmentScoped
  @Subcomponent
  public interface SettingsAnalyticsFragmentSubcomponent extends AndroidInjector<SettingsAnalyticsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SettingsAnalyticsFragment> {}
  }
}
