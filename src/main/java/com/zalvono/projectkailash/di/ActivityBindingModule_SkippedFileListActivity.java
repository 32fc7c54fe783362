/*
 * Dagger module pairing SkippedFileListActivity with its own subcomponent; dagger.android looks up
 * the factory by the activity's class, and the new subcomponent fills that instance's injected
 * members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.photobackup.ui.SkippedFileListActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects SkippedFileListActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_SkippedFileListActivity.SkippedFileListActivitySubcomponent.class
)
public abstract class ActivityBindingModule_SkippedFileListActivity {
  /**
   * Only abstract declarations live here, so the module is never instantiated.
   */
  private ActivityBindingModule_SkippedFileListActivity() {}

  /**
   * A second SkippedFileListActivity key in one component fails the Dagger build.
   */
  @Binds
  @IntoMap
  @ClassKey(SkippedFileListActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SkippedFileListActivitySubcomponent.Factory builder);

  /**
   * A scoped binding is made once per subcomponent and is not shared between activity instances.
   */
  @ActivityScoped
  @Subcomponent
  public interface SkippedFileListActivitySubcomponent extends AndroidInjector<SkippedFileListActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SkippedFileListActivity> {}
  }
}
