/*
 * Declares a subcomponent whose only job is member injection of PrefShareAnalyticsFragment, and
 * binds that subcomponent's factory into the injector map under the fragment's class.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.settings.PrefShareAnalyticsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects PrefShareAnalyticsFragment,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = FragmentModule_PrefShareAnalyticsFragment$app_globalRelease.PrefShareAnalyticsFragmentSubcomponent.class
)
public abstract class FragmentModule_PrefShareAnalyticsFragment$app_globalRelease {
  private FragmentModule_PrefShareAnalyticsFragment$app_globalRelease() {}

  @Binds
  @IntoMap
  @ClassKey(PrefShareAnalyticsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PrefShareAnalyticsFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface PrefShareAnalyticsFragmentSubcomponent extends AndroidInjector<PrefShareAnalyticsFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PrefShareAnalyticsFragment> {}
  }
}
