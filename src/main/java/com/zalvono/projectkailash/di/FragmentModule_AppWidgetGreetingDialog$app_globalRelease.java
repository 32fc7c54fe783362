/*
 * Adds a fragment-scoped subcomponent factory for AppWidgetGreetingDialog to Dagger's multibound
 * map of injector factories, keyed by the dialog's class, so a dispatching Android injector can
 * find the factory from an instance's runtime class and build a subcomponent that injects it.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.main.AppWidgetGreetingDialog;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = FragmentModule_AppWidgetGreetingDialog$app_globalRelease.AppWidgetGreetingDialogSubcomponent.class)
public abstract class FragmentModule_AppWidgetGreetingDialog$app_globalRelease {
  private FragmentModule_AppWidgetGreetingDialog$app_globalRelease() {}

  @Binds
  @IntoMap
  @ClassKey(AppWidgetGreetingDialog.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      AppWidgetGreetingDialogSubcomponent.Factory builder);

  @Subcomponent
  @FragmentScoped
  public interface AppWidgetGreetingDialogSubcomponent extends AndroidInjector<AppWidgetGreetingDialog> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<AppWidgetGreetingDialog> {}
  }
}
