/*
 * Wires field injection for CertificateManageActivity, creating a fresh subcomponent for each
 * activity instance that is injected.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.main.CertificateManageActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects CertificateManageActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_CertificateManageActivity.CertificateManageActivitySubcomponent.class
)
public abstract class ActivityBindingModule_CertificateManageActivity {
  /**
   * Private constructor; the module is only read by Dagger, never instantiated.
   */
  private ActivityBindingModule_CertificateManageActivity() {}

  /**
   * Registered under CertificateManageActivity's exact class, so lookup for a subclass instance
   * does not reach this factory.
   */
  @Binds
  @IntoMap
  @ClassKey(CertificateManageActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(CertificateManageActivitySubcomponent.Factory builder);

  /**
   * ActivityScoped bindings are shared only within one subcomponent, that is one injected
   * activity.
   */
  @ActivityScoped
  @Subcomponent
  public interface CertificateManageActivitySubcomponent extends AndroidInjector<CertificateManageActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<CertificateManageActivity> {}
  }
}
