/*
 * Dagger module giving EditTagActivity a subcomponent of its own; on injection dagger.android
 * finds the factory by the activity's class, creates a subcomponent and injects the activity's
 * members through it.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.tageditor.EditTagActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects EditTagActivity, so dagger.android finds its factory in the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_EditTagActivity.EditTagActivitySubcomponent.class
)
public abstract class ActivityBindingModule_EditTagActivity {
  private ActivityBindingModule_EditTagActivity() {}

  /**
   * The wildcard value type matches the map of factories that dagger.android looks up by class.
   */
  @Binds
  @IntoMap
  @ClassKey(EditTagActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EditTagActivitySubcomponent.Factory builder);

  /**
   * Scoped bindings here live as long as one subcomponent, which means one EditTagActivity
   * instance.
   */
  @ActivityScoped
  @Subcomponent
  public interface EditTagActivitySubcomponent extends AndroidInjector<EditTagActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EditTagActivity> {}
  }
}
