/*
 * Dagger module that gives EditPhotoRequestActivity a subcomponent of its own; dagger.android
 * picks the factory by the activity's runtime class, creates one subcomponent per activity
 * instance and uses it to fill the activity's injected members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.photorequest.EditPhotoRequestActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects EditPhotoRequestActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_EditPhotoRequestActivity.EditPhotoRequestActivitySubcomponent.class
)
public abstract class ActivityBindingModule_EditPhotoRequestActivity {
  private ActivityBindingModule_EditPhotoRequestActivity() {}

  /**
   * Binds the Dagger-generated factory as the map value; two entries under the same class key in
   * one component stop the build.
   */
  @Binds
  @IntoMap
  @ClassKey(EditPhotoRequestActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EditPhotoRequestActivitySubcomponent.Factory builder);

  /**
   * The subcomponent lists no modules, so it draws on its parent's bindings plus the activity
   * itself.
   */
  @ActivityScoped
  @Subcomponent
  public interface EditPhotoRequestActivitySubcomponent extends AndroidInjector<EditPhotoRequestActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EditPhotoRequestActivity> {}
  }
}
