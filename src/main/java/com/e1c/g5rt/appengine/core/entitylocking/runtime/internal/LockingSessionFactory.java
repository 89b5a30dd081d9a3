/*
 * Builds an EntityLockCoordinator from a LockSpaceProvider and a LockManager, both typed by the
 * exported runtime package. The constructor stores the two providers. get() resolves the
 * lock-space provider first, then the lock manager, and passes both to the static provide method,
 * which creates a new coordinator each time.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime.internal;

import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockManager;
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockSpaceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class LockingSessionFactory implements Factory<EntityLockCoordinator> {
  private final Provider<LockSpaceProvider> lockSpaceProviderProvider;

  private final Provider<LockManager> lockManagerProvider;

  public LockingSessionFactory(Provider<LockSpaceProvider> lockSpaceProviderProvider,
      Provider<LockManager> lockManagerProvider) {
    this.lockSpaceProviderProvider = lockSpaceProviderProvider;
    this.lockManagerProvider = lockManagerProvider;
  }

  @Override
  public EntityLockCoordinator get() {
    return provide(lockSpaceProviderProvider.get(), lockManagerProvider.get());
  }

  public static LockingSessionFactory create(
      Provider<LockSpaceProvider> lockSpaceProviderProvider,
      Provider<LockManager> lockManagerProvider) {
    return new LockingSessionFactory(lockSpaceProviderProvider, lockManagerProvider);
  }

  /**
   * Code that already holds both dependencies can build a coordinator here without wrapping them
   * in providers.
   */
  public static EntityLockCoordinator provide(LockSpaceProvider lockSpaceProvider,
      LockManager lockManager) {
    return new EntityLockCoordinator(lockSpaceProvider, lockManager);
  }
}
