/*
 * Registers MergePeopleDialogFragment with a factory for the nested subcomponent. At injection,
 * the dialog fragment's exact runtime class selects this entry, create() receives the fragment,
 * and the resulting subcomponent fills its @Inject members; with no matching entry, injection
 * fails with no factory bound for that class.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.smartalbum.MergePeopleDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects MergePeopleDialogFragment,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = FragmentModule_MergePeopleDialogFragment$app_globalRelease.MergePeopleDialogFragmentSubcomponent.class
)
public abstract class FragmentModule_MergePeopleDialogFragment$app_globalRelease {
  /**
   * Prevents construction, since the module holds only an abstract binding.
   */
  private FragmentModule_MergePeopleDialogFragment$app_globalRelease() {}

  /**
   * Adds the factory under this class key; Dagger rejects a graph with the same key twice.
   */
  @Binds
  @IntoMap
  @ClassKey(MergePeopleDialogFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MergePeopleDialogFragmentSubcomponent.Factory builder);

  /**
   * Bindings sharing this scope annotation are held once per subcomponent, and one subcomponent is
   * built per dialog injection.
   */
  @FragmentScoped
  @Subcomponent
  public interface MergePeopleDialogFragmentSubcomponent extends AndroidInjector<MergePeopleDialogFragment> {
    /**
     * create() binds the dialog fragment inside the subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MergePeopleDialogFragment> {}
  }
}
