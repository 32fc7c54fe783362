/*
 * Dagger module giving FolderChooserActivity a subcomponent of its own; dagger.android uses the
 * activity's class as the map key to find the factory, and the subcomponent it creates injects the
 * activity's members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.folder.FolderChooserActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects FolderChooserActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_FolderChooserActivity.FolderChooserActivitySubcomponent.class
)
public abstract class ActivityBindingModule_FolderChooserActivity {
  private ActivityBindingModule_FolderChooserActivity() {}

  /**
   * A second binding under FolderChooserActivity in one component is a duplicate-key error at
   * build time.
   */
  @Binds
  @IntoMap
  @ClassKey(FolderChooserActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(FolderChooserActivitySubcomponent.Factory builder);

  /**
   * Without modules of its own, this subcomponent resolves dependencies from its parent and from
   * the activity passed to create.
   */
  @ActivityScoped
  @Subcomponent
  public interface FolderChooserActivitySubcomponent extends AndroidInjector<FolderChooserActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<FolderChooserActivity> {}
  }
}
