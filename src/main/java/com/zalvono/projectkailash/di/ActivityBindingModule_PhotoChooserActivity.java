/*
 * Dagger module giving PhotoChooserActivity a subcomponent of its own; dagger.android looks up the
 * factory by the activity's class, then the new subcomponent fills the activity's injected
 * members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.photochooser.PhotoChooserActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects PhotoChooserActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_PhotoChooserActivity.PhotoChooserActivitySubcomponent.class
)
public abstract class ActivityBindingModule_PhotoChooserActivity {
  private ActivityBindingModule_PhotoChooserActivity() {}

  /**
   * The wildcard type lets this factory share one map with the other activity factories; a
   * duplicate key here is a build error.
   */
  @Binds
  @IntoMap
  @ClassKey(PhotoChooserActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PhotoChooserActivitySubcomponent.Factory builder);

  /**
   * Bindings with this scope are made once per subcomponent, so once per activity instance.
   */
  @ActivityScoped
  @Subcomponent
  public interface PhotoChooserActivitySubcomponent extends AndroidInjector<PhotoChooserActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PhotoChooserActivity> {}
  }
}
