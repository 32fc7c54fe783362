/*
 * Registers PBProgressFragment with the nested subcomponent's factory in the injector map.
 * Injecting that fragment looks up its exact class, builds one subcomponent around the fragment,
 * and uses it to set the fragment's injected members; without this entry, injection fails with no
 * factory bound for the class.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.photobackup.ui.PBProgressFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects PBProgressFragment,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = FragmentModule_PbProgressFragment$app_globalRelease.PBProgressFragmentSubcomponent.class
)
public abstract class FragmentModule_PbProgressFragment$app_globalRelease {
  /**
   * Blocks instantiation; the module only declares an abstract binding.
   */
  private FragmentModule_PbProgressFragment$app_globalRelease() {}

  /**
   * The class key chooses this factory's map slot; repeating the key in one graph fails at build
   * time.
   */
  @Binds
  @IntoMap
  @ClassKey(PBProgressFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PBProgressFragmentSubcomponent.Factory builder);

  /**
   * Same-scoped bindings are created once per subcomponent and so once per injected fragment
   * instance.
   */
  @FragmentScoped
  @Subcomponent
  public interface PBProgressFragmentSubcomponent extends AndroidInjector<PBProgressFragment> {
    /**
     * create() binds the progress fragment inside its graph.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PBProgressFragment> {}
  }
}
