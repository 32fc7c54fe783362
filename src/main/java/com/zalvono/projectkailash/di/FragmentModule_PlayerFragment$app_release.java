/*
 * Makes PlayerFragment injectable through dagger.android by putting its subcomponent factory into
 * the class-keyed injector map.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.player.PlayerFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_PlayerFragment$app_release.PlayerFragmentSubcomponent.class
)
public abstract class FragmentModule_PlayerFragment$app_release {
  private FragmentModule_PlayerFragment$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(PlayerFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PlayerFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface PlayerFragmentSubcomponent extends AndroidInjector<PlayerFragment> {
    /**
     * This is the subcomponent's factory. Each injection calls create with the fragment, then
     * calls inject on the new subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PlayerFragment> {}
  }
}
