/*
 * Dagger module pairing PBChooseSourceActivity with its own subcomponent; dagger.android selects
 * this factory by the activity's class, and the subcomponent created for each instance injects the
 * activity's members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.photobackup.ui.PBChooseSourceActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects PBChooseSourceActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_PbChooseSourceActivity.PBChooseSourceActivitySubcomponent.class
)
public abstract class ActivityBindingModule_PbChooseSourceActivity {
  private ActivityBindingModule_PbChooseSourceActivity() {}

  /**
   * The wildcard value type matches the shared factory map, and a duplicate key for this class in
   * one component is a build error.
   */
  @Binds
  @IntoMap
  @ClassKey(PBChooseSourceActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PBChooseSourceActivitySubcomponent.Factory builder);

  /**
   * Scoped bindings last as long as one subcomponent, which means one activity instance.
   */
  @ActivityScoped
  @Subcomponent
  public interface PBChooseSourceActivitySubcomponent extends AndroidInjector<PBChooseSourceActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PBChooseSourceActivity> {}
  }
}
