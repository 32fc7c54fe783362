/*
 * Registers a Dagger subcomponent that performs injection for PhotoRequestPromoteDialogFragment.
 * Its factory is bound into a map keyed by the fragment class, where the dagger.android injector
 * can find it when that fragment asks to be injected.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.promte.PhotoRequestPromoteDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
  subcomponents = FragmentModule_PhotoRequestPromoteDialogFragment$app_globalRelease.PhotoRequestPromoteDialogFragmentSubcomponent.class
)
public abstract class FragmentModule_PhotoRequestPromoteDialogFragment$app_globalRelease {
  private FragmentModule_PhotoRequestPromoteDialogFragment$app_globalRelease() {
  }

  /**
   * The class key ties this factory to exactly one fragment type, and Dagger rejects a second
   * binding for the same key.
   */
  @Binds
  @IntoMap
  @ClassKey(PhotoRequestPromoteDialogFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      PhotoRequestPromoteDialogFragmentSubcomponent.Factory builder);

  @Subcomponent
  @FragmentScoped
  public interface PhotoRequestPromoteDialogFragmentSubcomponent extends AndroidInjector<PhotoRequestPromoteDialogFragment> {
    @Subcomponent.Factory
    public interface Factory extends AndroidInjector.Factory<PhotoRequestPromoteDialogFragment> {
    }
  }
}
