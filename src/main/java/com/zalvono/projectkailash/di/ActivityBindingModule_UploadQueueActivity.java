/*
 * Adds the UploadQueueActivity key and its subcomponent factory to the injector map. The
 * dispatching injector matches the activity's runtime class exactly, calls create() with it, and
 * the fresh subcomponent injects the activity's members; a subclass needs its own entry.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.upload.queue.UploadQueueActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects UploadQueueActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_UploadQueueActivity.UploadQueueActivitySubcomponent.class
)
public abstract class ActivityBindingModule_UploadQueueActivity {
  /**
   * Stops construction, since Dagger needs no module instance for abstract bindings.
   */
  private ActivityBindingModule_UploadQueueActivity() {}

  /**
   * One map entry per class key; the graph fails to build if the key appears twice.
   */
  @Binds
  @IntoMap
  @ClassKey(UploadQueueActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(UploadQueueActivitySubcomponent.Factory builder);

  /**
   * Activity-scoped bindings are shared only inside this one subcomponent, built per activity
   * injection.
   */
  @ActivityScoped
  @Subcomponent
  public interface UploadQueueActivitySubcomponent extends AndroidInjector<UploadQueueActivity> {
    /**
     * create() binds the queue activity for its dependencies.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<UploadQueueActivity> {}
  }
}
