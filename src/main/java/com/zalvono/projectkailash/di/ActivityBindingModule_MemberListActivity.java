/*
 * Dagger module pairing MemberListActivity with its own subcomponent; dagger.android finds the
 * factory by the activity's class and injects the activity through a subcomponent created for that
 * instance.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.album.MemberListActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Registers the subcomponent that injects MemberListActivity,
 * so dagger.android finds its factory in the class-keyed injector map.
 */
@dagger.Module(
    subcomponents = ActivityBindingModule_MemberListActivity.MemberListActivitySubcomponent.class
)
public abstract class ActivityBindingModule_MemberListActivity {
  private ActivityBindingModule_MemberListActivity() {}

  /**
   * Binds the generated factory as the map value; a duplicate key for this class in one component
   * fails the build.
   */
  @Binds
  @IntoMap
  @ClassKey(MemberListActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(MemberListActivitySubcomponent.Factory builder);

  /**
   * A scoped binding here is created once per subcomponent, so once per MemberListActivity
   * instance.
   */
  @ActivityScoped
  @Subcomponent
  public interface MemberListActivitySubcomponent extends AndroidInjector<MemberListActivity> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<MemberListActivity> {}
  }
}
