/*
 * Dagger module pairing PBStatusActivity with its own subcomponent; dagger.android looks up the
 * activity's runtime class, calls this factory and injects the activity through the new
 * subcomponent.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.photobackup.ui.PBStatusActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects PBStatusActivity, so dagger.android finds its factory in the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_PbStatusActivity.PBStatusActivitySubcomponent.class
)
public abstract class ActivityBindingModule_PbStatusActivity {
  private ActivityBindingModule_PbStatusActivity() {}

  /**
   * The generated factory becomes the map value; two entries under this key in one component fail
   * the build.
   */
  @Binds
  @IntoMap
  @ClassKey(PBStatusActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PBStatusActivitySubcomponent.Factory builder);

  /**
   * A scoped binding is created once per subcomponent and is therefore not shared between
   * PBStatusActivity instances.
   */
  @ActivityScoped
  @Subcomponent
  public interface PBStatusActivitySubcomponent extends AndroidInjector<PBStatusActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PBStatusActivity> {}
  }
}
