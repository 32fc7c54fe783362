/*
 * Dagger module giving SimilarGridViewActivity a subcomponent of its own; dagger.android finds the
 * factory by the activity's runtime class and injects the activity through a subcomponent created
 * for that instance.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.lightbox.similar.ui.grid.SimilarGridViewActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects SimilarGridViewActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_SimilarGridViewActivity.SimilarGridViewActivitySubcomponent.class
)
public abstract class ActivityBindingModule_SimilarGridViewActivity {
  private ActivityBindingModule_SimilarGridViewActivity() {}

  /**
   * Registering another factory under this class key in the same component makes Dagger report a
   * duplicate key.
   */
  @Binds
  @IntoMap
  @ClassKey(SimilarGridViewActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SimilarGridViewActivitySubcomponent.Factory builder);

  /**
   * With no modules declared, the subcomponent relies on its parent graph plus the activity bound
   * by create.
   */
  @ActivityScoped
  @Subcomponent
  public interface SimilarGridViewActivitySubcomponent extends AndroidInjector<SimilarGridViewActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SimilarGridViewActivity> {}
  }
}
