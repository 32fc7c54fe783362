/*
 * Dagger module pairing InviteeListActivity with its own subcomponent; dagger.android looks the
 * factory up by the activity's class, creates a subcomponent for that instance and injects its
 * members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.publicshare.InviteeListActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects InviteeListActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_InviteeListActivity.InviteeListActivitySubcomponent.class
)
public abstract class ActivityBindingModule_InviteeListActivity {
  private ActivityBindingModule_InviteeListActivity() {}

  /**
   * The Dagger-generated factory goes into the map; a duplicate key for this class in one
   * component is a build error.
   */
  @Binds
  @IntoMap
  @ClassKey(InviteeListActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(InviteeListActivitySubcomponent.Factory builder);

  /**
   * Lacking modules of its own, the subcomponent resolves everything from the parent graph and the
   * bound activity.
   */
  @ActivityScoped
  @Subcomponent
  public interface InviteeListActivitySubcomponent extends AndroidInjector<InviteeListActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<InviteeListActivity> {}
  }
}
