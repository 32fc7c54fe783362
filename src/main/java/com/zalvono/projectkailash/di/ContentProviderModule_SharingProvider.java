/*
 * Adds the SharingProvider class key and its subcomponent factory to the injector map. When the
 * provider is injected, dagger.android matches its exact runtime class, creates a subcomponent
 * from the provider, and that subcomponent fills its @Inject members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.util.sharing.SharingProvider;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects SharingProvider, so dagger.android finds its factory in the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ContentProviderModule_SharingProvider.SharingProviderSubcomponent.class
)
public abstract class ContentProviderModule_SharingProvider {
  /**
   * Never constructed; the module consists of one abstract binding.
   */
  private ContentProviderModule_SharingProvider() {}

  /**
   * One entry per class key; a repeated SharingProvider key in the graph fails at build time.
   */
  @Binds
  @IntoMap
  @ClassKey(SharingProvider.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SharingProviderSubcomponent.Factory builder);

  /**
   * Unscoped, so only unscoped bindings or ancestor-scoped ones can be resolved here.
   */
  @Subcomponent
  public interface SharingProviderSubcomponent extends AndroidInjector<SharingProvider> {
    /**
     * create() binds the provider instance inside the subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SharingProvider> {}
  }
}
