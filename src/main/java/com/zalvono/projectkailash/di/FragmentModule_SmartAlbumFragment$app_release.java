/*
 * Lets SmartAlbumFragment be injected through dagger-android. A subcomponent for that fragment is
 * declared here, and its factory is added to the injector-factory map under
 * SmartAlbumFragment.class.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.smartalbum.fragment.SmartAlbumFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_SmartAlbumFragment$app_release.SmartAlbumFragmentSubcomponent.class)
public abstract class FragmentModule_SmartAlbumFragment$app_release {
  private FragmentModule_SmartAlbumFragment$app_release() {}

  /**
   * The dispatching injector reads this map entry to build a subcomponent and inject
   * SmartAlbumFragment's members.
   */
  @Binds
  @IntoMap
  @ClassKey(SmartAlbumFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SmartAlbumFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface SmartAlbumFragmentSubcomponent extends AndroidInjector<SmartAlbumFragment> {
    /**
     * The Subcomponent.Factory takes the fragment instance and builds the subcomponent that
     * injects it.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SmartAlbumFragment> {}
  }
}
