/*
 * Connects AlbumPeopleChooserActivity to dagger.android through a subcomponent created anew for
 * each injected activity.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.appwidget.albums.configuration.AlbumPeopleChooserActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects AlbumPeopleChooserActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_AlbumPeopleChooserActivity.AlbumPeopleChooserActivitySubcomponent.class
)
public abstract class ActivityBindingModule_AlbumPeopleChooserActivity {
  /**
   * Private constructor; Dagger never instantiates the module and uses only its annotations.
   */
  private ActivityBindingModule_AlbumPeopleChooserActivity() {}

  /**
   * The entry is looked up by the exact runtime class of the activity being injected, so it serves
   * AlbumPeopleChooserActivity only.
   */
  @Binds
  @IntoMap
  @ClassKey(AlbumPeopleChooserActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AlbumPeopleChooserActivitySubcomponent.Factory builder);

  /**
   * Bindings scoped with ActivityScoped are created once for each subcomponent, so once per
   * injected activity instance.
   */
  @ActivityScoped
  @Subcomponent
  public interface AlbumPeopleChooserActivitySubcomponent extends AndroidInjector<AlbumPeopleChooserActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AlbumPeopleChooserActivity> {}
  }
}
