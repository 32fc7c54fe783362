/*
 * Maps Video360Activity to a factory for the nested subcomponent. At injection, the activity's
 * exact class selects this factory, create() receives the activity, and the subcomponent built
 * from it fills the activity's injected members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.lightbox.Video360Activity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects Video360Activity, so dagger.android finds its factory in the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_Video360Activity.Video360ActivitySubcomponent.class
)
public abstract class ActivityBindingModule_Video360Activity {
  /**
   * Only abstract declarations live here, so no instance is ever needed.
   */
  private ActivityBindingModule_Video360Activity() {}

  /**
   * Contributes the factory under this class key; a duplicate key in the same graph is rejected at
   * build time.
   */
  @Binds
  @IntoMap
  @ClassKey(Video360Activity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(Video360ActivitySubcomponent.Factory builder);

  /**
   * A new subcomponent per injection means activity-scoped objects are tied to one activity
   * instance.
   */
  @ActivityScoped
  @Subcomponent
  public interface Video360ActivitySubcomponent extends AndroidInjector<Video360Activity> {
    /**
     * create() makes the activity itself available inside the subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<Video360Activity> {}
  }
}
