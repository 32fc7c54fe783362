/*
 * Gives SyHttpGlideModule an injector through the same class-keyed map used for Android
 * components, so the Glide module can have its members injected although it is no Activity,
 * Fragment or Service.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.datasource.network.SyHttpGlideModule;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects SyHttpGlideModule,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = GlideBuilderModule_SyHttpGlideModule.SyHttpGlideModuleSubcomponent.class
)
public abstract class GlideBuilderModule_SyHttpGlideModule {
  private GlideBuilderModule_SyHttpGlideModule() {}

  @Binds
  @IntoMap
  @ClassKey(SyHttpGlideModule.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SyHttpGlideModuleSubcomponent.Factory builder);

  /**
   * Without a scope annotation this subcomponent holds no scoped bindings of its own; scoped
   * objects it injects come from a parent component.
   */
  @Subcomponent
  public interface SyHttpGlideModuleSubcomponent extends AndroidInjector<SyHttpGlideModule> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SyHttpGlideModule> {}
  }
}
