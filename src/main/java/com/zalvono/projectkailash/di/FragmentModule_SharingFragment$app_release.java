/*
 * Wires SharingFragment into dagger-android. A subcomponent that injects SharingFragment is
 * declared here, and its factory goes into the class-keyed injector-factory map, where the
 * dispatching injector finds it.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.sharing.SharingFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_SharingFragment$app_release.SharingFragmentSubcomponent.class)
public abstract class FragmentModule_SharingFragment$app_release {
  private FragmentModule_SharingFragment$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(SharingFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      SharingFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface SharingFragmentSubcomponent extends AndroidInjector<SharingFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SharingFragment> {}
  }
}
