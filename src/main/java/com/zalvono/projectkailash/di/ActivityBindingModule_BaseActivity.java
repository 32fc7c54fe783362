/*
 * Gives dagger.android a subcomponent for injecting BaseActivity, built for each instance passed
 * in.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.BaseActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects BaseActivity, so dagger.android finds its factory in the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_BaseActivity.BaseActivitySubcomponent.class
)
public abstract class ActivityBindingModule_BaseActivity {
  /**
   * Private so that Dagger alone reads the module and nothing creates it.
   */
  private ActivityBindingModule_BaseActivity() {}

  /**
   * Only an instance whose runtime class is BaseActivity itself uses this entry; subclasses are
   * looked up under their own class keys.
   */
  @Binds
  @IntoMap
  @ClassKey(BaseActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(BaseActivitySubcomponent.Factory builder);

  @ActivityScoped
  @Subcomponent
  public interface BaseActivitySubcomponent extends AndroidInjector<BaseActivity> {
    /**
     * create gets the activity and binds it for the subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<BaseActivity> {}
  }
}
