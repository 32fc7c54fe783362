/*
 * Registers dagger-android injection for TimelineFragment. The module declares that fragment's
 * subcomponent and maps TimelineFragment.class to the subcomponent's factory in the
 * injector-factory map.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.timeline.TimelineFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_TimelineViewFragment$app_release.TimelineFragmentSubcomponent.class)
public abstract class FragmentModule_TimelineViewFragment$app_release {
  private FragmentModule_TimelineViewFragment$app_release() {}

  /**
   * The key is TimelineFragment, even though the module is named after TimelineViewFragment.
   * Injection works only for instances whose class is TimelineFragment.
   */
  @Binds
  @IntoMap
  @ClassKey(TimelineFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      TimelineFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface TimelineFragmentSubcomponent extends AndroidInjector<TimelineFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<TimelineFragment> {}
  }
}
