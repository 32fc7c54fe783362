/*
 * Dagger module pairing PhotoInfoActivity with its own subcomponent; dagger.android picks the
 * factory by the activity's runtime class, and the subcomponent created per instance injects its
 * members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.lightbox.PhotoInfoActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects PhotoInfoActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_PhotoInfoActivity.PhotoInfoActivitySubcomponent.class
)
public abstract class ActivityBindingModule_PhotoInfoActivity {
  private ActivityBindingModule_PhotoInfoActivity() {}

  /**
   * Two bindings under the PhotoInfoActivity key in one component make the Dagger build fail.
   */
  @Binds
  @IntoMap
  @ClassKey(PhotoInfoActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PhotoInfoActivitySubcomponent.Factory builder);

  /**
   * Without modules of its own, the subcomponent draws on the parent graph and on the activity
   * passed to create.
   */
  @ActivityScoped
  @Subcomponent
  public interface PhotoInfoActivitySubcomponent extends AndroidInjector<PhotoInfoActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PhotoInfoActivity> {}
  }
}
