/*
 * Registers ThrowbacksWidgetReceiver with a factory for the nested subcomponent. Each injection of
 * that receiver looks up its exact class, builds a fresh subcomponent from the receiver, and uses
 * it to set the receiver's injected members; a missing entry would make injection fail with no
 * factory bound.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.appwidget.throwbacks.ThrowbacksWidgetReceiver;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects ThrowbacksWidgetReceiver,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = BroadcastReceiverModule_ThrowbacksWidgetReceiver.ThrowbacksWidgetReceiverSubcomponent.class
)
public abstract class BroadcastReceiverModule_ThrowbacksWidgetReceiver {
  /**
   * Private constructor, as Dagger never needs an instance of an abstract module.
   */
  private BroadcastReceiverModule_ThrowbacksWidgetReceiver() {}

  /**
   * Binds the concrete factory as the wildcard-typed map value for this class key; two entries
   * with the same key fail the build.
   */
  @Binds
  @IntoMap
  @ClassKey(ThrowbacksWidgetReceiver.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ThrowbacksWidgetReceiverSubcomponent.Factory builder);

  /**
   * With no scope annotation, scoped bindings here must come from an ancestor component's scope.
   */
  @Subcomponent
  public interface ThrowbacksWidgetReceiverSubcomponent extends AndroidInjector<ThrowbacksWidgetReceiver> {
    /**
     * The receiver passed to create() becomes a binding in its graph.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ThrowbacksWidgetReceiver> {}
  }
}
