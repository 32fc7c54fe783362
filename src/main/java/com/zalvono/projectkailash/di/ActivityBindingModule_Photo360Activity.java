/*
 * Dagger module pairing Photo360Activity with its own subcomponent; the activity's runtime class
 * keys dagger.android's factory lookup, and each created subcomponent injects that instance's
 * members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.lightbox.Photo360Activity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects Photo360Activity, so dagger.android finds its factory in the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_Photo360Activity.Photo360ActivitySubcomponent.class
)
public abstract class ActivityBindingModule_Photo360Activity {
  /**
   * Only abstract declarations are present, so the module has no instance.
   */
  private ActivityBindingModule_Photo360Activity() {}

  /**
   * A duplicate Photo360Activity key in one component fails the Dagger build.
   */
  @Binds
  @IntoMap
  @ClassKey(Photo360Activity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(Photo360ActivitySubcomponent.Factory builder);

  @ActivityScoped
  @Subcomponent
  public interface Photo360ActivitySubcomponent extends AndroidInjector<Photo360Activity> {
    /**
     * The inherited create method takes the activity and binds it into the subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<Photo360Activity> {}
  }
}
