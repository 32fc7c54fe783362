/*
 * Registers WizardActivity in the class-keyed injector map, with the nested subcomponent's factory
 * as its value. Injecting a WizardActivity matches its exact runtime class, builds a new
 * subcomponent around it, and uses it to populate the activity's @Inject members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.wizard.WizardActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects WizardActivity, so dagger.android finds its factory in the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_WizardActivity.WizardActivitySubcomponent.class
)
public abstract class ActivityBindingModule_WizardActivity {
  /**
   * Private so the purely abstract module is never constructed.
   */
  private ActivityBindingModule_WizardActivity() {}

  @Binds
  @IntoMap
  @ClassKey(WizardActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(WizardActivitySubcomponent.Factory builder);

  /**
   * Objects in the activity scope are created once per subcomponent, and so once per injected
   * wizard activity.
   */
  @ActivityScoped
  @Subcomponent
  public interface WizardActivitySubcomponent extends AndroidInjector<WizardActivity> {
    /**
     * The wizard activity given to create() is bound in its own graph.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<WizardActivity> {}
  }
}
