/*
 * Sets up member injection for AlbumChooserActivity through a subcomponent built for each injected
 * activity instance.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.appwidget.albums.configuration.AlbumChooserActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects AlbumChooserActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_AlbumChooserActivity.AlbumChooserActivitySubcomponent.class
)
public abstract class ActivityBindingModule_AlbumChooserActivity {
  /**
   * Blocks instantiation; Dagger uses only the annotated declarations.
   */
  private ActivityBindingModule_AlbumChooserActivity() {}

  /**
   * The Factory becomes the map value for AlbumChooserActivity.class, and lookups compare against
   * the exact runtime class.
   */
  @Binds
  @IntoMap
  @ClassKey(AlbumChooserActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AlbumChooserActivitySubcomponent.Factory builder);

  /**
   * Bindings sharing the ActivityScoped annotation live once per subcomponent, so once per
   * injected activity.
   */
  @ActivityScoped
  @Subcomponent
  public interface AlbumChooserActivitySubcomponent extends AndroidInjector<AlbumChooserActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AlbumChooserActivity> {}
  }
}
