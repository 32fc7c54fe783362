/*
 * A Dagger module, read at compile time, that wires member injection for AccountPermissionActivity
 * through its own subcomponent. A fresh subcomponent is created each time an activity instance is
 * injected.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.publicshare.AccountPermissionActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects AccountPermissionActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_AccountPermissionActivity.AccountPermissionActivitySubcomponent.class
)
public abstract class ActivityBindingModule_AccountPermissionActivity {
  /**
   * Private so the module is never instantiated; Dagger uses only its annotations.
   */
  private ActivityBindingModule_AccountPermissionActivity() {}

  /**
   * The map entry is keyed by AccountPermissionActivity's exact class, so a subclass is not
   * matched by it.
   */
  @Binds
  @IntoMap
  @ClassKey(AccountPermissionActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AccountPermissionActivitySubcomponent.Factory builder);

  @ActivityScoped
  @Subcomponent
  public interface AccountPermissionActivitySubcomponent extends AndroidInjector<AccountPermissionActivity> {
    /**
     * create receives the activity and binds it into the new subcomponent's graph.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AccountPermissionActivity> {}
  }
}
