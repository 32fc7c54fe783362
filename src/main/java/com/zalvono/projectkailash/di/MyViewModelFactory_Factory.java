/*
 * Builds MyViewModelFactory objects from a map of ViewModel classes to their providers, which it
 * gets from a held provider. get() resolves that map on every call and passes it to newInstance,
 * so each call returns a new factory object.
 */
package com.zalvono.projectkailash.di;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;
import dagger.internal.Provider;

import java.util.Map;

public final class MyViewModelFactory_Factory implements Factory<MyViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> viewModelsProvider;

  private MyViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> viewModelsProvider) {
    this.viewModelsProvider = viewModelsProvider;
  }

  @Override
  public MyViewModelFactory get() {
    return newInstance(viewModelsProvider.get());
  }

  /**
   * The constructor is private, so this is the only way to obtain the factory; the provider is
   * stored and not read until get() runs.
   */
  public static MyViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>> viewModelsProvider) {
    return new MyViewModelFactory_Factory(viewModelsProvider);
  }

  public static MyViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> viewModels) {
    return new MyViewModelFactory(viewModels);
  }
}
