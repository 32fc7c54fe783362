/*
 * Maps ShareTabFragment's class to the factory of a subcomponent that injects its members; a
 * lookup uses the injected object's exact class, so a subclass of ShareTabFragment needs its own
 * entry.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.sharetab.ShareTabFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects ShareTabFragment, so dagger.android finds its factory in the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = FragmentModule_ShareTabFragment$app_globalRelease.ShareTabFragmentSubcomponent.class
)
public abstract class FragmentModule_ShareTabFragment$app_globalRelease {
  /**
   * Private constructor on an abstract class: nothing creates this module, and Dagger only reads
   * its annotations.
   */
  private FragmentModule_ShareTabFragment$app_globalRelease() {}

  @Binds
  @IntoMap
  @ClassKey(ShareTabFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ShareTabFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface ShareTabFragmentSubcomponent extends AndroidInjector<ShareTabFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ShareTabFragment> {}
  }
}
