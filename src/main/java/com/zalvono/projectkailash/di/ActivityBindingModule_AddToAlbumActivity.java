/*
 * Wires injection for AddToAlbumActivity, giving each injected activity a new subcomponent whose
 * members injector fills its fields.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.album.AddToAlbumActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects AddToAlbumActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_AddToAlbumActivity.AddToAlbumActivitySubcomponent.class
)
public abstract class ActivityBindingModule_AddToAlbumActivity {
  /**
   * Private so the module is never instantiated; only its annotations matter.
   */
  private ActivityBindingModule_AddToAlbumActivity() {}

  /**
   * Keyed by the exact class, so an AddToAlbumActivity subclass would need its own entry.
   */
  @Binds
  @IntoMap
  @ClassKey(AddToAlbumActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AddToAlbumActivitySubcomponent.Factory builder);

  @ActivityScoped
  @Subcomponent
  public interface AddToAlbumActivitySubcomponent extends AndroidInjector<AddToAlbumActivity> {
    /**
     * create takes the activity and binds it into the subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AddToAlbumActivity> {}
  }
}
