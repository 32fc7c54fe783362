/*
 * Hooks AlbumContentActivity into dagger.android, so each injected instance gets a new
 * subcomponent that fills its fields.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.album.AlbumContentActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects AlbumContentActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_AlbumContentActivity.AlbumContentActivitySubcomponent.class
)
public abstract class ActivityBindingModule_AlbumContentActivity {
  /**
   * Kept private because Dagger only reads the declarations and never creates the module.
   */
  private ActivityBindingModule_AlbumContentActivity() {}

  /**
   * Puts the factory into the injector map under AlbumContentActivity's exact class; subclasses
   * would need their own key.
   */
  @Binds
  @IntoMap
  @ClassKey(AlbumContentActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AlbumContentActivitySubcomponent.Factory builder);

  @ActivityScoped
  @Subcomponent
  public interface AlbumContentActivitySubcomponent extends AndroidInjector<AlbumContentActivity> {
    /**
     * create takes the activity instance and makes it bindable inside the subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AlbumContentActivity> {}
  }
}
