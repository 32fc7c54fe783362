/*
 * Registers FreeUpSortDialogFragment under its class key, with the nested subcomponent's factory
 * as the value. Injecting that dialog fragment finds the entry by its exact class, builds a
 * subcomponent holding the fragment, and has it set the fragment's injected members; without this
 * entry, injection fails with no factory bound for the class.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.freeupspace.FreeUpSortDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects FreeUpSortDialogFragment,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = FragmentModule_FreeUpSortDialogFragment$app_globalRelease.FreeUpSortDialogFragmentSubcomponent.class
)
public abstract class FragmentModule_FreeUpSortDialogFragment$app_globalRelease {
  /**
   * Blocks construction; Dagger reads only the abstract declarations.
   */
  private FragmentModule_FreeUpSortDialogFragment$app_globalRelease() {}

  /**
   * The class key picks the map slot for this factory; the same key twice in one graph is
   * rejected.
   */
  @Binds
  @IntoMap
  @ClassKey(FreeUpSortDialogFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FreeUpSortDialogFragmentSubcomponent.Factory builder);

  /**
   * Scoped bindings of this annotation live as long as one subcomponent, and so one injected
   * fragment instance.
   */
  @FragmentScoped
  @Subcomponent
  public interface FreeUpSortDialogFragmentSubcomponent extends AndroidInjector<FreeUpSortDialogFragment> {
    /**
     * The fragment passed to create() is bound inside its subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FreeUpSortDialogFragment> {}
  }
}
