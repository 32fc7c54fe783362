/*
 * Registers DestinationShortcutFragment, not a class bearing the module's own name, in Dagger's
 * class-keyed map of Android injector factories.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.shareext.DestinationShortcutFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_AddToDefaultFolderFragment$app_globalRelease.DestinationShortcutFragmentSubcomponent.class
)
public abstract class FragmentModule_AddToDefaultFolderFragment$app_globalRelease {
  private FragmentModule_AddToDefaultFolderFragment$app_globalRelease() {}

  @Binds
  @IntoMap
  @ClassKey(DestinationShortcutFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DestinationShortcutFragmentSubcomponent.Factory builder);

  /**
   * Objects bound with FragmentScoped inside this subcomponent are shared within one subcomponent
   * instance and are not reused by another one.
   */
  @FragmentScoped
  @Subcomponent
  public interface DestinationShortcutFragmentSubcomponent extends AndroidInjector<DestinationShortcutFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DestinationShortcutFragment> {
    }
  }
}
