/*
 * Creates LogManager objects with the no-argument constructor. create() always returns the one
 * shared factory, while get() and newLogManager() each build a new LogManager.
 */
package com.renrovex.data.manager;

import dagger.internal.Factory;

public final class LogManager_Factory implements Factory<LogManager> {
  private static final LogManager_Factory INSTANCE = new LogManager_Factory();

  @Override
  public LogManager get() {
    return new LogManager();
  }

  public static LogManager_Factory create() {
    return INSTANCE;
  }

  public static LogManager newLogManager() {
    return new LogManager();
  }
}
