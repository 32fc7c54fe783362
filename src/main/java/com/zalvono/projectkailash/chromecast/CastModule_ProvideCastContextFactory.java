/*
 * Supplies a CastContext to Dagger by keeping a CastModule and a Context provider, then passing a
 * freshly fetched Context to the module's provideCastContext method on each get().
 */
package com.zalvono.projectkailash.chromecast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastContext;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CastModule_ProvideCastContextFactory implements Factory<CastContext> {
  private final CastModule module;

  private final Provider<Context> contextProvider;

  private CastModule_ProvideCastContextFactory(CastModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public CastContext get() {
    // The Context is pulled from its provider on every call and nothing is cached here, so any
    // reuse of the CastContext depends on the module or on the provider.
    return provideCastContext(module, contextProvider.get());
  }

  public static CastModule_ProvideCastContextFactory create(CastModule module,
      Provider<Context> contextProvider) {
    return new CastModule_ProvideCastContextFactory(module, contextProvider);
  }

  public static CastContext provideCastContext(CastModule instance, Context context) {
    return instance.provideCastContext(context);
  }
}
