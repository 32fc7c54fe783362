/*
 * Maps LoginFragment to a child component factory so dagger.android can inject that fragment.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.login.LoginFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_LoginFragment$app_release.LoginFragmentSubcomponent.class
)
public abstract class FragmentModule_LoginFragment$app_release {
  private FragmentModule_LoginFragment$app_release() {}

  @Binds
  @IntoMap
  @ClassKey(LoginFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(LoginFragmentSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface LoginFragmentSubcomponent extends AndroidInjector<LoginFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<LoginFragment> {}
  }
}
