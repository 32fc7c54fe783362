/*
 * Registers a factory under the SmartAlbumContentActivity key in the injector map. At injection
 * the dispatching injector finds the factory by the instance's exact runtime class, passes the
 * activity to create(), and the resulting subcomponent injects its fields; if no entry matched,
 * injection would fail with no factory bound for that class.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumContentActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects SmartAlbumContentActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_SmartAlbumContentActivity.SmartAlbumContentActivitySubcomponent.class
)
public abstract class ActivityBindingModule_SmartAlbumContentActivity {
  /**
   * Keeps anyone from creating the module; Dagger only reads its declarations.
   */
  private ActivityBindingModule_SmartAlbumContentActivity() {}

  /**
   * Binds the concrete factory as the map value; the abstract method has no body and is never
   * called at runtime.
   */
  @Binds
  @IntoMap
  @ClassKey(SmartAlbumContentActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SmartAlbumContentActivitySubcomponent.Factory builder);

  /**
   * Each injection creates its own subcomponent, so activity-scoped objects are not carried over
   * to a recreated activity.
   */
  @ActivityScoped
  @Subcomponent
  public interface SmartAlbumContentActivitySubcomponent extends AndroidInjector<SmartAlbumContentActivity> {
    /**
     * create() receives the activity and exposes it as a binding inside this subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SmartAlbumContentActivity> {}
  }
}
