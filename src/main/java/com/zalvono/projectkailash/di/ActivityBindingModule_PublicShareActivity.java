/*
 * Dagger module pairing PublicShareActivity with its own subcomponent; dagger.android finds the
 * factory by the activity's class, creates a subcomponent for that instance and fills its injected
 * members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.publicshare.PublicShareActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects PublicShareActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_PublicShareActivity.PublicShareActivitySubcomponent.class
)
public abstract class ActivityBindingModule_PublicShareActivity {
  private ActivityBindingModule_PublicShareActivity() {}

  /**
   * A second entry under the PublicShareActivity key in one component stops the Dagger build.
   */
  @Binds
  @IntoMap
  @ClassKey(PublicShareActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PublicShareActivitySubcomponent.Factory builder);

  /**
   * The subcomponent declares no modules, so it resolves everything from the parent's bindings and
   * the bound activity.
   */
  @ActivityScoped
  @Subcomponent
  public interface PublicShareActivitySubcomponent extends AndroidInjector<PublicShareActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PublicShareActivity> {}
  }
}
