/*
 * When a SmartAlbumGridFragment is injected, the map entry for its class yields this factory,
 * which builds the subcomponent below and injects the instance.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumGridFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects SmartAlbumGridFragment,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = FragmentModule_SmartAlbumGridFragment$app_globalRelease.SmartAlbumGridFragmentSubcomponent.class
)
public abstract class FragmentModule_SmartAlbumGridFragment$app_globalRelease {
  private FragmentModule_SmartAlbumGridFragment$app_globalRelease() {}

  /**
   * The parameter's type picks the binding; the return type only widens it, so that entries for
   * different classes fit one map.
   */
  @Binds
  @IntoMap
  @ClassKey(SmartAlbumGridFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SmartAlbumGridFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface SmartAlbumGridFragmentSubcomponent extends AndroidInjector<SmartAlbumGridFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SmartAlbumGridFragment> {}
  }
}
