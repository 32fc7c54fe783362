/*
 * Ties ConditionInfoActivity into dagger.android by way of a subcomponent made anew for each
 * injected instance.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.album.ConditionInfoActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects ConditionInfoActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_ConditionInfoActivity.ConditionInfoActivitySubcomponent.class
)
public abstract class ActivityBindingModule_ConditionInfoActivity {
  /**
   * Private because Dagger uses the annotations only and never builds the module.
   */
  private ActivityBindingModule_ConditionInfoActivity() {}

  /**
   * Looked up by the activity's exact runtime class, so only ConditionInfoActivity itself matches.
   */
  @Binds
  @IntoMap
  @ClassKey(ConditionInfoActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ConditionInfoActivitySubcomponent.Factory builder);

  @ActivityScoped
  @Subcomponent
  public interface ConditionInfoActivitySubcomponent extends AndroidInjector<ConditionInfoActivity> {
    /**
     * create takes the activity instance and binds it into the subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ConditionInfoActivity> {}
  }
}
