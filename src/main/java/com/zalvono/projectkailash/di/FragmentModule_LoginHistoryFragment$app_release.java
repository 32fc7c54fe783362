/*
 * Registers LoginHistoryFragment with dagger.android through a subcomponent whose factory is
 * placed in the class-keyed injector map.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.login.LoginHistoryFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_LoginHistoryFragment$app_release.LoginHistoryFragmentSubcomponent.class
)
public abstract class FragmentModule_LoginHistoryFragment$app_release {
  private FragmentModule_LoginHistoryFragment$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(LoginHistoryFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginHistoryFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface LoginHistoryFragmentSubcomponent extends AndroidInjector<LoginHistoryFragment> {
    /**
     * The factory's create method takes the fragment itself and binds it into the subcomponent.
     * This lets the fragment instance be supplied to its own dependencies while they are built.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginHistoryFragment> {}
  }
}
