/*
 * Dagger module giving InviteUsersActivity a subcomponent of its own; the activity's runtime class
 * is the key under which dagger.android finds this factory, and the resulting subcomponent injects
 * the activity.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.publicshare.InviteUsersActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects InviteUsersActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_InviteUsersActivity.InviteUsersActivitySubcomponent.class
)
public abstract class ActivityBindingModule_InviteUsersActivity {
  private ActivityBindingModule_InviteUsersActivity() {}

  /**
   * Two bindings under the InviteUsersActivity key in the same component make the Dagger build
   * fail.
   */
  @Binds
  @IntoMap
  @ClassKey(InviteUsersActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(InviteUsersActivitySubcomponent.Factory builder);

  /**
   * With this scope, a scoped binding is created once per subcomponent and shared within one
   * activity instance's injection.
   */
  @ActivityScoped
  @Subcomponent
  public interface InviteUsersActivitySubcomponent extends AndroidInjector<InviteUsersActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<InviteUsersActivity> {}
  }
}
