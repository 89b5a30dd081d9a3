/*
 * Builds a LockRequestSubmitter around a LockManager: get() resolves the single provider and
 * passes the result to provide, which constructs a new submitter on every call.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime.internal;

import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class LockManagerFactory implements Factory<LockRequestSubmitter> {
  /**
   * Typed by the interface from the exported runtime package; the concrete manager is whatever
   * this provider yields.
   */
  private final Provider<LockManager> lockManagerProvider;

  public LockManagerFactory(Provider<LockManager> lockManagerProvider) {
    this.lockManagerProvider = lockManagerProvider;
  }

  @Override
  public LockRequestSubmitter get() {
    return provide(lockManagerProvider.get());
  }

  public static LockManagerFactory create(Provider<LockManager> lockManagerProvider) {
    return new LockManagerFactory(lockManagerProvider);
  }

  public static LockRequestSubmitter provide(LockManager lockManager) {
    return new LockRequestSubmitter(lockManager);
  }
}
