/*
 * Registers the nested DebuggerActivity.DebuggerFragment class in Dagger's map of Android injector
 * factories, backed by a fragment-scoped subcomponent.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.devmode.DebuggerActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_DebuggerFragment$app_globalRelease.DebuggerFragmentSubcomponent.class
)
public abstract class FragmentModule_DebuggerFragment$app_globalRelease {
  private FragmentModule_DebuggerFragment$app_globalRelease() {}

  /**
   * The key is the nested fragment class, not DebuggerActivity, so only the fragment itself is
   * injected through this entry.
   */
  @Binds
  @IntoMap
  @ClassKey(DebuggerActivity.DebuggerFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(DebuggerFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface DebuggerFragmentSubcomponent extends AndroidInjector<DebuggerActivity.DebuggerFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<DebuggerActivity.DebuggerFragment> {
    }
  }
}
