/*
 * Builds EditRecordHelper objects the same way. create wraps a BoxStoreHelper provider, and each
 * get() pulls a BoxStoreHelper from it and passes it to newInstance, which calls the constructor.
 */
package com.zalvono.projectkailash.datasource.device;

import com.zalvono.projectkailash.datasource.database.BoxStoreHelper;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class EditRecordHelper_Factory implements Factory<EditRecordHelper> {
  private final Provider<BoxStoreHelper> boxStoreHelperProvider;

  private EditRecordHelper_Factory(Provider<BoxStoreHelper> boxStoreHelperProvider) {
    this.boxStoreHelperProvider = boxStoreHelperProvider;
  }

  @Override
  public EditRecordHelper get() {
    return newInstance(boxStoreHelperProvider.get());
  }

  public static EditRecordHelper_Factory create(Provider<BoxStoreHelper> boxStoreHelperProvider) {
    return new EditRecordHelper_Factory(boxStoreHelperProvider);
  }

  /**
   * A caller that already holds a BoxStoreHelper can call this directly and skip the provider.
   */
  public static EditRecordHelper newInstance(BoxStoreHelper boxStoreHelper) {
    return new EditRecordHelper(boxStoreHelper);
  }
}
