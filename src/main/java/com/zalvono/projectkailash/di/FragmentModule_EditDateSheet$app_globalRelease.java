/*
 * Maps EditDateSheet to the factory of its own subcomponent in Dagger's Android injector map, so
 * that the sheet is injected by class lookup.
 */
package com.zalvono.projectkailash.di;

import com.zalvono.projectkailash.ui.dateeditor.EditDateSheet;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = FragmentModule_EditDateSheet$app_globalRelease.EditDateSheetSubcomponent.class
)
public abstract class FragmentModule_EditDateSheet$app_globalRelease {
  private FragmentModule_EditDateSheet$app_globalRelease() {}

  @Binds
  @IntoMap
  @ClassKey(EditDateSheet.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(EditDateSheetSubcomponent.Factory builder);

  @FragmentScoped
  @Subcomponent
  public interface EditDateSheetSubcomponent extends AndroidInjector<EditDateSheet> {
    /**
     * Has no members of its own; create, inherited from AndroidInjector.Factory, takes the sheet
     * instance and returns its injector.
     */
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<EditDateSheet> {
    }
  }
}
