/*
 * Dagger module tying EditorActivity to a subcomponent of its own: dagger.android looks up the
 * activity's class, the factory builds a subcomponent for that instance, and the subcomponent
 * fills the activity's injected members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.editor.EditorActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects EditorActivity, so dagger.android finds its factory in the
 * class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_EditorActivity.EditorActivitySubcomponent.class
)
public abstract class ActivityBindingModule_EditorActivity {
  /**
   * The module holds only abstract declarations, so Dagger never needs an instance.
   */
  private ActivityBindingModule_EditorActivity() {}

  /**
   * A duplicate EditorActivity key in the same component fails the Dagger build.
   */
  @Binds
  @IntoMap
  @ClassKey(EditorActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EditorActivitySubcomponent.Factory builder);

  @ActivityScoped
  @Subcomponent
  public interface EditorActivitySubcomponent extends AndroidInjector<EditorActivity> {
    /**
     * The create method it inherits takes the activity instance and binds it into the
     * subcomponent's graph.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EditorActivity> {}
  }
}
