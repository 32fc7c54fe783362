/*
 * Dagger module giving RenamePersonActivity a subcomponent of its own; dagger.android looks up the
 * activity's runtime class, calls this factory, and the subcomponent injects the activity's
 * members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.smartalbum.RenamePersonActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects RenamePersonActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_RenamePersonActivity.RenamePersonActivitySubcomponent.class
)
public abstract class ActivityBindingModule_RenamePersonActivity {
  /**
   * The module holds only abstract declarations, so Dagger needs no instance of it.
   */
  private ActivityBindingModule_RenamePersonActivity() {}

  /**
   * A duplicate key for RenamePersonActivity in the same component is a Dagger build error.
   */
  @Binds
  @IntoMap
  @ClassKey(RenamePersonActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(RenamePersonActivitySubcomponent.Factory builder);

  @ActivityScoped
  @Subcomponent
  public interface RenamePersonActivitySubcomponent extends AndroidInjector<RenamePersonActivity> {
    /**
     * The inherited create method binds the activity instance into the subcomponent's graph.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<RenamePersonActivity> {}
  }
}
