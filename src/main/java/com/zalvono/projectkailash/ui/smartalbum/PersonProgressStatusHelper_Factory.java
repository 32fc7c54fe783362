/*
 * Supplies PersonProgressStatusHelper objects, which need no dependencies: get() builds a new
 * helper on every call, while create() always returns the one factory kept in a holder class that
 * the JVM initializes on first use.
 */
package com.zalvono.projectkailash.ui.smartalbum;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PersonProgressStatusHelper_Factory implements Factory<PersonProgressStatusHelper> {
  @Override
  public PersonProgressStatusHelper get() {
    return newInstance();
  }

  public static PersonProgressStatusHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static PersonProgressStatusHelper newInstance() {
    return new PersonProgressStatusHelper();
  }

  private static final class InstanceHolder {
    static final PersonProgressStatusHelper_Factory INSTANCE = new PersonProgressStatusHelper_Factory();
  }
}
