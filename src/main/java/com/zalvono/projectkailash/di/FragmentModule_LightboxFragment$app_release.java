/*
 * Wires LightboxFragment into dagger.android injection. The class key maps to this module's
 * subcomponent factory, which builds a short-lived component for each injection.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.lightbox.LightboxFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_LightboxFragment$app_release.LightboxFragmentSubcomponent.class
)
public abstract class FragmentModule_LightboxFragment$app_release {
  private FragmentModule_LightboxFragment$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(LightboxFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LightboxFragmentSubcomponent.Factory builder);

  /**
   * Bindings marked with this same scope are created once per subcomponent, which means once per
   * injected fragment.
   */
  @FragmentScoped
  @Subcomponent
  public interface LightboxFragmentSubcomponent extends AndroidInjector<LightboxFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LightboxFragment> {}
  }
}
