/*
 * Dagger module pairing FolderContentActivity with its own subcomponent; the activity's class keys
 * the factory lookup, and each injection creates a new subcomponent that fills the activity's
 * members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.folder.FolderContentActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects FolderContentActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_FolderContentActivity.FolderContentActivitySubcomponent.class
)
public abstract class ActivityBindingModule_FolderContentActivity {
  private ActivityBindingModule_FolderContentActivity() {}

  /**
   * The generated factory implementation becomes the map value; a second entry under this key in
   * the same component fails the Dagger build.
   */
  @Binds
  @IntoMap
  @ClassKey(FolderContentActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FolderContentActivitySubcomponent.Factory builder);

  /**
   * A binding marked with this scope is made once per subcomponent, so once per
   * FolderContentActivity instance.
   */
  @ActivityScoped
  @Subcomponent
  public interface FolderContentActivitySubcomponent extends AndroidInjector<FolderContentActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FolderContentActivity> {}
  }
}
