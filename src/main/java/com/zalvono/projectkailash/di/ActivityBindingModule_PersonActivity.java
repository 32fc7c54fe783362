/*
 * Dagger module giving PersonActivity a subcomponent of its own; dagger.android finds the factory
 * by the activity's class and builds a subcomponent per instance to fill its injected members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.smartalbum.PersonActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects PersonActivity, so dagger.android finds its factory in the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_PersonActivity.PersonActivitySubcomponent.class
)
public abstract class ActivityBindingModule_PersonActivity {
  private ActivityBindingModule_PersonActivity() {}

  /**
   * Dagger rejects a second PersonActivity key in the same component as a duplicate map key.
   */
  @Binds
  @IntoMap
  @ClassKey(PersonActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PersonActivitySubcomponent.Factory builder);

  /**
   * The subcomponent lists no modules, so it uses the parent's bindings plus the bound activity.
   */
  @ActivityScoped
  @Subcomponent
  public interface PersonActivitySubcomponent extends AndroidInjector<PersonActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PersonActivity> {}
  }
}
