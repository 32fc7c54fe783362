/*
 * Places a factory for NotificationPromoteDialogFragment in the class-keyed injector map. When
 * that dialog fragment is injected, the dispatching injector matches its exact runtime class,
 * calls create() with the fragment, and the new subcomponent fills its @Inject members; a subclass
 * without its own entry is not found.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.promte.NotificationPromoteDialogFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects NotificationPromoteDialogFragment,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = FragmentModule_NotificationPromoteDialogFragment$app_globalRelease.NotificationPromoteDialogFragmentSubcomponent.class
)
public abstract class FragmentModule_NotificationPromoteDialogFragment$app_globalRelease {
  /**
   * Private constructor; Dagger uses the abstract binding without any module instance.
   */
  private FragmentModule_NotificationPromoteDialogFragment$app_globalRelease() {}

  /**
   * Binds the concrete factory as the wildcard map value under this class key; the graph fails to
   * build if this key is bound twice.
   */
  @Binds
  @IntoMap
  @ClassKey(NotificationPromoteDialogFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NotificationPromoteDialogFragmentSubcomponent.Factory builder);

  /**
   * Objects carrying this scope annotation are shared only inside one subcomponent, which exists
   * for a single fragment injection.
   */
  @FragmentScoped
  @Subcomponent
  public interface NotificationPromoteDialogFragmentSubcomponent extends AndroidInjector<NotificationPromoteDialogFragment> {
    /**
     * create() exposes the dialog fragment as a binding inside its subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NotificationPromoteDialogFragment> {}
  }
}
