/*
 * Dagger module giving PBInitializeActivity a subcomponent of its own; the activity's class is the
 * key dagger.android uses to find this factory, and the resulting subcomponent fills the
 * activity's injected members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.photobackup.ui.PBInitializeActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects PBInitializeActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_PbInitializeActivity.PBInitializeActivitySubcomponent.class
)
public abstract class ActivityBindingModule_PbInitializeActivity {
  private ActivityBindingModule_PbInitializeActivity() {}

  /**
   * A second binding under PBInitializeActivity in the same component stops the Dagger build.
   */
  @Binds
  @IntoMap
  @ClassKey(PBInitializeActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PBInitializeActivitySubcomponent.Factory builder);

  /**
   * With no modules declared, the subcomponent resolves dependencies from the parent graph and
   * from the activity given to create.
   */
  @ActivityScoped
  @Subcomponent
  public interface PBInitializeActivitySubcomponent extends AndroidInjector<PBInitializeActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PBInitializeActivity> {}
  }
}
