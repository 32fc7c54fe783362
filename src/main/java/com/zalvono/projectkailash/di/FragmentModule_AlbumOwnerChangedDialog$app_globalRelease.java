/*
 * Adds AlbumOwnerChangedDialog to Dagger's class-keyed map of Android injector factories, backed
 * by a fragment-scoped subcomponent declared inside this module.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.main.AlbumOwnerChangedDialog;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_AlbumOwnerChangedDialog$app_globalRelease.AlbumOwnerChangedDialogSubcomponent.class
)
public abstract class FragmentModule_AlbumOwnerChangedDialog$app_globalRelease {
  private FragmentModule_AlbumOwnerChangedDialog$app_globalRelease() {}

  /**
   * The key is the dialog's class, so only a dialog of exactly this class is found under this
   * entry when the map is looked up by an instance's class.
   */
  @Binds
  @IntoMap
  @ClassKey(AlbumOwnerChangedDialog.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(AlbumOwnerChangedDialogSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface AlbumOwnerChangedDialogSubcomponent extends AndroidInjector<AlbumOwnerChangedDialog> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AlbumOwnerChangedDialog> {
    }
  }
}
