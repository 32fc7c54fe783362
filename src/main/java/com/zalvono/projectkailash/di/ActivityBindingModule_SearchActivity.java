/*
 * Dagger module pairing SearchActivity with its own subcomponent; the activity's class keys
 * dagger.android's factory lookup, and each injection creates a subcomponent that fills the
 * activity's members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.search.SearchActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects SearchActivity, so dagger.android finds its factory in the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_SearchActivity.SearchActivitySubcomponent.class
)
public abstract class ActivityBindingModule_SearchActivity {
  private ActivityBindingModule_SearchActivity() {}

  /**
   * The wildcard type matches the shared factory map; two entries under this key in one component
   * fail the build.
   */
  @Binds
  @IntoMap
  @ClassKey(SearchActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SearchActivitySubcomponent.Factory builder);

  /**
   * Scoped bindings are held for one subcomponent, so for one SearchActivity instance.
   */
  @ActivityScoped
  @Subcomponent
  public interface SearchActivitySubcomponent extends AndroidInjector<SearchActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SearchActivity> {}
  }
}
