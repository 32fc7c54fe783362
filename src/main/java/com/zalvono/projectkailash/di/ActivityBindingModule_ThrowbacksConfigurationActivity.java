/*
 * Adds the ThrowbacksConfigurationActivity entry to the class-keyed injector map, with the nested
 * subcomponent's factory as its value. Injection matches the activity's runtime class exactly,
 * calls create() with the activity, and the new subcomponent then fills its @Inject members;
 * subclasses without their own entry are not covered by this key.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.appwidget.throwbacks.configuration.ThrowbacksConfigurationActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects ThrowbacksConfigurationActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_ThrowbacksConfigurationActivity.ThrowbacksConfigurationActivitySubcomponent.class
)
public abstract class ActivityBindingModule_ThrowbacksConfigurationActivity {
  /**
   * Prevents construction; Dagger works from the abstract declarations alone.
   */
  private ActivityBindingModule_ThrowbacksConfigurationActivity() {}

  /**
   * Exposes the subcomponent's factory as a wildcard-typed map value under this class key; another
   * entry with the same key in the graph is a build error.
   */
  @Binds
  @IntoMap
  @ClassKey(ThrowbacksConfigurationActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(ThrowbacksConfigurationActivitySubcomponent.Factory builder);

  /**
   * Activity-scoped objects are created once per subcomponent and so once per injected activity
   * instance.
   */
  @ActivityScoped
  @Subcomponent
  public interface ThrowbacksConfigurationActivitySubcomponent extends AndroidInjector<ThrowbacksConfigurationActivity> {
    /**
     * The configuration activity passed to create() is bound inside the subcomponent for its
     * dependencies to use.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<ThrowbacksConfigurationActivity> {}
  }
}
