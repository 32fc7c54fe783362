/*
 * Lets FolderFragment be injected through Dagger's Android injector map, with the class as the key
 * and a fragment-scoped subcomponent factory as the value.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.folder.FolderFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_FolderFragment$app_globalRelease.FolderFragmentSubcomponent.class
)
public abstract class FragmentModule_FolderFragment$app_globalRelease {
  private FragmentModule_FolderFragment$app_globalRelease() {}

  @Binds
  @IntoMap
  @ClassKey(FolderFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FolderFragmentSubcomponent.Factory builder);

  /**
   * Each subcomponent instance holds its own FragmentScoped objects for one injection.
   */
  @FragmentScoped
  @Subcomponent
  public interface FolderFragmentSubcomponent extends AndroidInjector<FolderFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FolderFragment> {
    }
  }
}
