/*
 * Registers PrefDeletionSettingsFragment under its class key, with the nested subcomponent's
 * factory as the value. When that fragment is injected, dagger.android finds the entry by its
 * exact runtime class, builds a new subcomponent from the fragment, and uses it to fill the
 * fragment's injected members; a subclass without its own entry is not found.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.settings.PrefDeletionSettingsFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects PrefDeletionSettingsFragment,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = FragmentModule_PrefDeletionSettingsFragment.PrefDeletionSettingsFragmentSubcomponent.class
)
public abstract class FragmentModule_PrefDeletionSettingsFragment {
  /**
   * Prevents construction, since only an abstract binding is declared.
   */
  private FragmentModule_PrefDeletionSettingsFragment() {}

  /**
   * Binds the concrete factory as the wildcard map value; the same class key twice in one graph is
   * a build error.
   */
  @Binds
  @IntoMap
  @ClassKey(PrefDeletionSettingsFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PrefDeletionSettingsFragmentSubcomponent.Factory builder);

  /**
   * Objects bound with this scope annotation live once per subcomponent, and so once per injected
   * fragment.
   */
  @FragmentScoped
  @Subcomponent
  public interface PrefDeletionSettingsFragmentSubcomponent extends AndroidInjector<PrefDeletionSettingsFragment> {
    /**
     * The deletion settings fragment passed to create() is bound in its own graph.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PrefDeletionSettingsFragment> {}
  }
}
