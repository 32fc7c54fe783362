/*
 * Lets dagger.android inject FolderFragment by mapping that class to the factory of the child
 * component declared in this module.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.folder.FolderFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_FolderViewFragment$app_release.FolderFragmentSubcomponent.class
)
public abstract class FragmentModule_FolderViewFragment$app_release {
  private FragmentModule_FolderViewFragment$app_release() {}

  /**
   * Lookup goes by the exact runtime class, so only FolderFragment itself, not a subclass of it,
   * finds this factory.
   */
  @Binds
  @IntoMap
  @ClassKey(FolderFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FolderFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface FolderFragmentSubcomponent extends AndroidInjector<FolderFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FolderFragment> {}
  }
}
