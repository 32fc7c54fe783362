/*
 * Ties the SplashActivity class to the nested subcomponent's factory in the injector map.
 * Injecting a SplashActivity looks up that class, creates a new subcomponent with the activity
 * passed in, and lets it populate the activity's injected members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.splash.SplashActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects SplashActivity, so dagger.android finds its factory in the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_SplashActivity.SplashActivitySubcomponent.class
)
public abstract class ActivityBindingModule_SplashActivity {
  /**
   * Private so the module cannot be constructed; all its members are abstract.
   */
  private ActivityBindingModule_SplashActivity() {}

  @Binds
  @IntoMap
  @ClassKey(SplashActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SplashActivitySubcomponent.Factory builder);

  /**
   * The activity scope holds objects once per subcomponent, and one subcomponent is built per
   * activity injection.
   */
  @ActivityScoped
  @Subcomponent
  public interface SplashActivitySubcomponent extends AndroidInjector<SplashActivity> {
    /**
     * The activity handed to create() becomes available to its own dependencies.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SplashActivity> {}
  }
}
