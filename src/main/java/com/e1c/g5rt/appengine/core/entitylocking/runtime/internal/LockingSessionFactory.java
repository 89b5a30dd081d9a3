package com.e1c.g5rt.appengine.core.entitylocking.runtime.internal;

import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockManager;
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockSpaceProvider;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class LockingSessionFactory implements Factory<EntityLockCoordinator> {
  private final Provider<LockSpaceProvider> entityLockRegistryProvider;

  private final Provider<LockManager> lockManagerProvider;

  public LockingSessionFactory(Provider<LockSpaceProvider> entityLockRegistryProvider,
      Provider<LockManager> lockManagerProvider) {
    this.entityLockRegistryProvider = entityLockRegistryProvider;
    this.lockManagerProvider = lockManagerProvider;
  }

  @Override
  public EntityLockCoordinator get() {
    return provide(entityLockRegistryProvider.get(), lockManagerProvider.get());
  }

  public static LockingSessionFactory create(
      Provider<LockSpaceProvider> entityLockRegistryProvider,
      Provider<LockManager> lockManagerProvider) {
    return new LockingSessionFactory(entityLockRegistryProvider, lockManagerProvider);
  }

  public static EntityLockCoordinator provide(LockSpaceProvider entityLockRegistry,
      LockManager lockManager) {
    return new EntityLockCoordinator(entityLockRegistry, lockManager);
  }
}
