/*
 * Supplies TimelineFragment's injector: the subcomponent below is declared on the module, and its
 * factory goes into the injector map keyed by TimelineFragment's class.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.timeline.TimelineFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects TimelineFragment, so dagger.android finds its factory in the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = FragmentModule_TimelineFragment$app_globalRelease.TimelineFragmentSubcomponent.class
)
public abstract class FragmentModule_TimelineFragment$app_globalRelease {
  private FragmentModule_TimelineFragment$app_globalRelease() {}

  @Binds
  @IntoMap
  @ClassKey(TimelineFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(TimelineFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface TimelineFragmentSubcomponent extends AndroidInjector<TimelineFragment> {
    /**
     * Dagger supplies the implementation; its create call takes the fragment instance and returns
     * the subcomponent that injects it.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TimelineFragment> {}
  }
}
