/*
 * Registers PreviewLightboxActivity under its class key, with the nested subcomponent's factory as
 * the value. When a PreviewLightboxActivity is injected, dagger.android finds this entry by its
 * exact runtime class, builds one subcomponent from the activity, and that subcomponent injects
 * the activity's members.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.lightbox.preview.ui.PreviewLightboxActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects PreviewLightboxActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_UploadLargeViewActivity.PreviewLightboxActivitySubcomponent.class
)
public abstract class ActivityBindingModule_UploadLargeViewActivity {
  /**
   * Not meant to be instantiated; only abstract bindings are declared.
   */
  private ActivityBindingModule_UploadLargeViewActivity() {}

  /**
   * Binds the factory into the injector map; a duplicate PreviewLightboxActivity key in the same
   * graph fails at build time.
   */
  @Binds
  @IntoMap
  @ClassKey(PreviewLightboxActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(PreviewLightboxActivitySubcomponent.Factory builder);

  /**
   * Per-injection subcomponent, so activity-scoped objects belong to one activity instance.
   */
  @ActivityScoped
  @Subcomponent
  public interface PreviewLightboxActivitySubcomponent extends AndroidInjector<PreviewLightboxActivity> {
    /**
     * create() takes the activity and binds it inside the subcomponent.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<PreviewLightboxActivity> {}
  }
}
