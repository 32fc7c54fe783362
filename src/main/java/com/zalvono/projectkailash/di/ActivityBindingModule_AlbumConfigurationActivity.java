/*
 * Supplies dagger.android with a per-instance subcomponent that injects the fields of
 * AlbumConfigurationActivity.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.appwidget.albums.configuration.AlbumConfigurationActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects AlbumConfigurationActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_AlbumConfigurationActivity.AlbumConfigurationActivitySubcomponent.class
)
public abstract class ActivityBindingModule_AlbumConfigurationActivity {
  /**
   * Private constructor; the module is never created, only read by Dagger.
   */
  private ActivityBindingModule_AlbumConfigurationActivity() {}

  /**
   * Matched only when the injected object's runtime class is exactly AlbumConfigurationActivity; a
   * subclass falls outside this entry.
   */
  @Binds
  @IntoMap
  @ClassKey(AlbumConfigurationActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AlbumConfigurationActivitySubcomponent.Factory builder);

  /**
   * ActivityScoped bindings are shared within one subcomponent and recreated for the next activity
   * instance.
   */
  @ActivityScoped
  @Subcomponent
  public interface AlbumConfigurationActivitySubcomponent extends AndroidInjector<AlbumConfigurationActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AlbumConfigurationActivity> {}
  }
}
