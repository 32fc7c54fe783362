/*
 * Registers PBStatusEntryActivity in Dagger's map of Android injector factories, keyed by the
 * activity class. The value is the factory of a nested subcomponent that carries the activity
 * scope. Injecting the activity looks up its class, builds that subcomponent and fills the
 * activity's fields, and scoped objects are shared only within that subcomponent.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.photobackup.ui.PBStatusEntryActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = ActivityBindingModule_PbStatusEntryActivity.PBStatusEntryActivitySubcomponent.class
)
public abstract class ActivityBindingModule_PbStatusEntryActivity {
  private ActivityBindingModule_PbStatusEntryActivity() {}

  @Binds
  @IntoMap
  @ClassKey(PBStatusEntryActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PBStatusEntryActivitySubcomponent.Factory builder);

  @ActivityScoped
  @Subcomponent
  public interface PBStatusEntryActivitySubcomponent extends AndroidInjector<PBStatusEntryActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PBStatusEntryActivity> {
    }
  }
}
