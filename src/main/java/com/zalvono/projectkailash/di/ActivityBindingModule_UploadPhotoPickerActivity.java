/*
 * Places a factory for UploadPhotoPickerActivity in the map that dagger.android dispatches from.
 * Injecting that activity looks up its exact class, creates a subcomponent holding the activity,
 * and has it set the activity's @Inject fields; without a matching entry, injection fails with no
 * factory bound for the class.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.upload.picker.UploadPhotoPickerActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects UploadPhotoPickerActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_UploadPhotoPickerActivity.UploadPhotoPickerActivitySubcomponent.class
)
public abstract class ActivityBindingModule_UploadPhotoPickerActivity {
  /**
   * Private constructor: the module only carries abstract binding declarations.
   */
  private ActivityBindingModule_UploadPhotoPickerActivity() {}

  @Binds
  @IntoMap
  @ClassKey(UploadPhotoPickerActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(UploadPhotoPickerActivitySubcomponent.Factory builder);

  /**
   * Activity-scoped objects live once per subcomponent, which is rebuilt for each injected
   * activity.
   */
  @ActivityScoped
  @Subcomponent
  public interface UploadPhotoPickerActivitySubcomponent extends AndroidInjector<UploadPhotoPickerActivity> {
    /**
     * Passes the picker activity into the graph through create().
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<UploadPhotoPickerActivity> {}
  }
}
