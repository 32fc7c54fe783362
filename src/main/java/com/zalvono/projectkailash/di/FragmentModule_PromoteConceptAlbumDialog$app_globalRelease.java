/*
 * Registers a Dagger subcomponent for PromoteSimilarDialog so dagger.android can inject that
 * dialog: the subcomponent's factory is bound into the map of injector factories, keyed by the
 * dialog's class.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.main.PromoteSimilarDialog;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_PromoteConceptAlbumDialog$app_globalRelease.PromoteSimilarDialogSubcomponent.class
)
abstract public class FragmentModule_PromoteConceptAlbumDialog$app_globalRelease {
  private FragmentModule_PromoteConceptAlbumDialog$app_globalRelease() {
  }

  /**
   * The map key is PromoteSimilarDialog.class, so a second binding with that same key in one
   * component makes Dagger's graph validation fail.
   */
  @Binds
  @IntoMap
  @ClassKey(PromoteSimilarDialog.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      FragmentModule_PromoteConceptAlbumDialog$app_globalRelease.PromoteSimilarDialogSubcomponent.Factory builder);

  @Subcomponent
  @FragmentScoped
  public interface PromoteSimilarDialogSubcomponent extends AndroidInjector<PromoteSimilarDialog> {
    /**
     * Dagger generates the implementation, which builds this subcomponent for a given dialog
     * instance.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PromoteSimilarDialog> {
    }
  }
}
