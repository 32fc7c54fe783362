/*
 * Provides dagger.android with a subcomponent that injects ConfirmFaceActivity, created fresh for
 * each activity instance.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.smartalbum.ConfirmFaceActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects ConfirmFaceActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_ConfirmFaceActivity.ConfirmFaceActivitySubcomponent.class
)
public abstract class ActivityBindingModule_ConfirmFaceActivity {
  /**
   * Never instantiated; Dagger reads only its annotated members.
   */
  private ActivityBindingModule_ConfirmFaceActivity() {}

  /**
   * The factory sits in the map under ConfirmFaceActivity's exact class, so a subclass gets no
   * match.
   */
  @Binds
  @IntoMap
  @ClassKey(ConfirmFaceActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ConfirmFaceActivitySubcomponent.Factory builder);

  /**
   * ActivityScoped bindings last for one subcomponent and are rebuilt for the next activity
   * instance.
   */
  @ActivityScoped
  @Subcomponent
  public interface ConfirmFaceActivitySubcomponent extends AndroidInjector<ConfirmFaceActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ConfirmFaceActivity> {}
  }
}
