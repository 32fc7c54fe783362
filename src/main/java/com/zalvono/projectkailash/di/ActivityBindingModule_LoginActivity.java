/*
 * Dagger module pairing LoginActivity with its own subcomponent; dagger.android uses the
 * activity's class to pick this factory, then the created subcomponent injects that activity
 * instance's members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.login.LoginActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects LoginActivity, so dagger.android finds its factory in the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_LoginActivity.LoginActivitySubcomponent.class
)
public abstract class ActivityBindingModule_LoginActivity {
  private ActivityBindingModule_LoginActivity() {}

  /**
   * The wildcard type lets this factory sit in the same map as those of other activities.
   */
  @Binds
  @IntoMap
  @ClassKey(LoginActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginActivitySubcomponent.Factory builder);

  /**
   * Bindings with this scope are made once per subcomponent, so once for each injected
   * LoginActivity.
   */
  @ActivityScoped
  @Subcomponent
  public interface LoginActivitySubcomponent extends AndroidInjector<LoginActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginActivity> {}
  }
}
