/*
 * Dagger module giving OutOfSyncChangesActivity a subcomponent of its own; dagger.android looks up
 * the activity's runtime class, calls the bound factory, and the new subcomponent fills the
 * activity's injected members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.more.outofsyncchanges.OutOfSyncChangesActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects OutOfSyncChangesActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_OutOfSyncChangesActivity.OutOfSyncChangesActivitySubcomponent.class
)
public abstract class ActivityBindingModule_OutOfSyncChangesActivity {
  /**
   * Abstract, with only abstract declarations, so Dagger never instantiates the module.
   */
  private ActivityBindingModule_OutOfSyncChangesActivity() {}

  /**
   * Two entries under the OutOfSyncChangesActivity key in one component fail the Dagger build.
   */
  @Binds
  @IntoMap
  @ClassKey(OutOfSyncChangesActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(OutOfSyncChangesActivitySubcomponent.Factory builder);

  @ActivityScoped
  @Subcomponent
  public interface OutOfSyncChangesActivitySubcomponent extends AndroidInjector<OutOfSyncChangesActivity> {
    /**
     * The inherited create method binds the given activity into the subcomponent's graph.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<OutOfSyncChangesActivity> {}
  }
}
