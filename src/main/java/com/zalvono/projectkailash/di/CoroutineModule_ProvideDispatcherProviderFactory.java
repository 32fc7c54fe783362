/*
 * Supplies the DispatcherProvider made by CoroutineModule as a Dagger Factory. get forwards to the
 * static provideDispatcherProvider, which calls the module's method on every call.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.util.DispatcherProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoroutineModule_ProvideDispatcherProviderFactory implements Factory<DispatcherProvider> {
  private final CoroutineModule module;

  private CoroutineModule_ProvideDispatcherProviderFactory(CoroutineModule module) {
    this.module = module;
  }

  @Override
  public DispatcherProvider get() {
    return provideDispatcherProvider(module);
  }

  public static CoroutineModule_ProvideDispatcherProviderFactory create(CoroutineModule module) {
    return new CoroutineModule_ProvideDispatcherProviderFactory(module);
  }

  public static DispatcherProvider provideDispatcherProvider(CoroutineModule instance) {
    // checkNotNullFromProvides throws when the module method returns null, so a null never reaches
    // an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideDispatcherProvider());
  }
}
