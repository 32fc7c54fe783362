/*
 * Sets up dagger-android injection for SmartAlbumContentFragment. The module names a subcomponent
 * for that fragment and puts the subcomponent's factory into the injector-factory map under
 * SmartAlbumContentFragment.class.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.smartalbum.fragment.SmartAlbumContentFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_SmartAlbumContentFragment$app_release.SmartAlbumContentFragmentSubcomponent.class)
public abstract class FragmentModule_SmartAlbumContentFragment$app_release {
  private FragmentModule_SmartAlbumContentFragment$app_release() {}

  /**
   * This entry is found only when the fragment being injected is exactly
   * SmartAlbumContentFragment. A subclass would need its own key.
   */
  @Binds
  @IntoMap
  @ClassKey(SmartAlbumContentFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SmartAlbumContentFragmentSubcomponent.Factory builder);

  /**
   * Bindings marked FragmentScoped are shared within one subcomponent instance, which means one
   * per injected fragment.
   */
  @FragmentScoped
  @Subcomponent
  public interface SmartAlbumContentFragmentSubcomponent extends AndroidInjector<SmartAlbumContentFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SmartAlbumContentFragment> {}
  }
}
