/*
 * Maps SmartAlbumActivity to a factory for the nested subcomponent. When that activity is
 * injected, dagger.android looks up its exact class, builds one subcomponent from this factory,
 * and uses it to set the activity's @Inject members; a subclass with no entry of its own is not
 * matched.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.smartalbum.SmartAlbumActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects SmartAlbumActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_SmartAlbumActivity.SmartAlbumActivitySubcomponent.class
)
public abstract class ActivityBindingModule_SmartAlbumActivity {
  /**
   * Blocks instantiation, since only abstract binding declarations live here.
   */
  private ActivityBindingModule_SmartAlbumActivity() {}

  /**
   * The class key picks this map slot; Dagger rejects the graph if another binding uses the same
   * key.
   */
  @Binds
  @IntoMap
  @ClassKey(SmartAlbumActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(SmartAlbumActivitySubcomponent.Factory builder);

  /**
   * Activity-scoped bindings resolved through this subcomponent are shared only within one
   * injected activity instance.
   */
  @ActivityScoped
  @Subcomponent
  public interface SmartAlbumActivitySubcomponent extends AndroidInjector<SmartAlbumActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<SmartAlbumActivity> {}
  }
}
