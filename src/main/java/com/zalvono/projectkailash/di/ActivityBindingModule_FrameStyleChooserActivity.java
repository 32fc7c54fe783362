/*
 * Dagger module giving FrameStyleChooserActivity a subcomponent of its own, so dagger.android can
 * look up its factory by class, build a subcomponent for each activity instance and inject the
 * activity's members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.appwidget.common.FrameStyleChooserActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects FrameStyleChooserActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_FrameStyleChooserActivity.FrameStyleChooserActivitySubcomponent.class
)
public abstract class ActivityBindingModule_FrameStyleChooserActivity {
  /**
   * Abstract and holding only abstract declarations, the module needs no instance, so it cannot be
   * constructed.
   */
  private ActivityBindingModule_FrameStyleChooserActivity() {}

  /**
   * Registering another factory under this key in the same component makes Dagger report a
   * duplicate map key.
   */
  @Binds
  @IntoMap
  @ClassKey(FrameStyleChooserActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FrameStyleChooserActivitySubcomponent.Factory builder);

  /**
   * The subcomponent declares no modules, so its bindings come from the parent graph and from the
   * bound activity.
   */
  @ActivityScoped
  @Subcomponent
  public interface FrameStyleChooserActivitySubcomponent extends AndroidInjector<FrameStyleChooserActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FrameStyleChooserActivity> {}
  }
}
