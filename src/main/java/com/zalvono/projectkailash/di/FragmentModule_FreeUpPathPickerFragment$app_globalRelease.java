/*
 * Registers FreeUpPathPickerFragment in Dagger's class-keyed map of Android injector factories,
 * backed by a fragment-scoped subcomponent that is declared here.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.freeupspace.FreeUpPathPickerFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_FreeUpPathPickerFragment$app_globalRelease.FreeUpPathPickerFragmentSubcomponent.class
)
public abstract class FragmentModule_FreeUpPathPickerFragment$app_globalRelease {
  private FragmentModule_FreeUpPathPickerFragment$app_globalRelease() {}

  @Binds
  @IntoMap
  @ClassKey(FreeUpPathPickerFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FreeUpPathPickerFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface FreeUpPathPickerFragmentSubcomponent extends AndroidInjector<FreeUpPathPickerFragment> {
    /**
     * Inherits its only method, create, from AndroidInjector.Factory; Dagger implements it to
     * build the subcomponent for a given fragment.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FreeUpPathPickerFragment> {
    }
  }
}
