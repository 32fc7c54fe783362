/*
 * Supplies dependency-free BackupRuleHelper objects through one shared factory.
 */
package com.zalvono.projectkailash.photobackup;

import dagger.internal.Factory;

public final class BackupRuleHelper_Factory implements Factory<BackupRuleHelper> {
  @Override
  public BackupRuleHelper get() {
    return newInstance();
  }

  public static BackupRuleHelper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BackupRuleHelper newInstance() {
    return new BackupRuleHelper();
  }

  /**
   * Initialized on first use in create, so the one shared factory is built lazily. get still
   * returns a new helper on each call.
   */
  private static final class InstanceHolder {
    static final BackupRuleHelper_Factory INSTANCE = new BackupRuleHelper_Factory();
  }
}
