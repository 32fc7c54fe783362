/*
 * Puts a factory for AlbumsWidgetReceiver into the class-keyed injector map. When that receiver is
 * injected, its exact runtime class selects this factory, create() receives the receiver, and the
 * new subcomponent fills its @Inject members; a new subcomponent is built on every inject call.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.appwidget.albums.AlbumsWidgetReceiver;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects AlbumsWidgetReceiver,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = BroadcastReceiverModule_AlbumsWidgetReceiver.AlbumsWidgetReceiverSubcomponent.class
)
public abstract class BroadcastReceiverModule_AlbumsWidgetReceiver {
  /**
   * Prevents instantiation; the module holds only an abstract binding.
   */
  private BroadcastReceiverModule_AlbumsWidgetReceiver() {}

  /**
   * Adds the factory under this class key; a duplicate key in the same graph is a build error.
   */
  @Binds
  @IntoMap
  @ClassKey(AlbumsWidgetReceiver.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AlbumsWidgetReceiverSubcomponent.Factory builder);

  /**
   * Unscoped, so this subcomponent can hold only unscoped bindings or ones scoped to an ancestor
   * component.
   */
  @Subcomponent
  public interface AlbumsWidgetReceiverSubcomponent extends AndroidInjector<AlbumsWidgetReceiver> {
    /**
     * create() binds the receiver inside its subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AlbumsWidgetReceiver> {}
  }
}
