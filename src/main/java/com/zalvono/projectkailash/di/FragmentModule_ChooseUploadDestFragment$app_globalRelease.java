/*
 * Registers ChooseUploadDestFragment in Dagger's class-keyed map of Android injector factories,
 * using a nested fragment-scoped subcomponent.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.shareext.ChooseUploadDestFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Naming the subcomponent here makes Dagger add it as a child of whichever component installs this
 * module. That in turn makes its Factory available to the binding below.
 */
@dagger.Module(
    subcomponents = FragmentModule_ChooseUploadDestFragment$app_globalRelease.ChooseUploadDestFragmentSubcomponent.class
)
public abstract class FragmentModule_ChooseUploadDestFragment$app_globalRelease {
  private FragmentModule_ChooseUploadDestFragment$app_globalRelease() {}

  @Binds
  @IntoMap
  @ClassKey(ChooseUploadDestFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ChooseUploadDestFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface ChooseUploadDestFragmentSubcomponent extends AndroidInjector<ChooseUploadDestFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ChooseUploadDestFragment> {
    }
  }
}
