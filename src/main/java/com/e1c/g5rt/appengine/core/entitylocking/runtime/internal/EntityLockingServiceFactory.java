/*
 * Builds an EntityLockManager from eight dependencies: the lock service, the transaction context,
 * a LockSpaceProvider, a value converter, a DbOrderComparator, the types mapping and the two type
 * registries. The constructor only stores the providers, so nothing is resolved until get(). get()
 * asks each provider for its value and delegates to the static provide method. provide passes the
 * values to the EntityLockManager constructor by position, so their order must match that
 * constructor's parameter list. DbOrderComparator is the type that EntityLockTypeMapperFactory
 * produces.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime.internal;

import com.e1c.g5.datalayer.mapping.IDbTypeRegistry;
import com.e1c.g5.datalayer.mapping.typemapping.ITypesMapping;
import com.e1c.g5.datalayer.typemirrors.BaseValueConverter;
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry;
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockSpaceProvider;
import com.e1c.g5rt.appengine.core.lock.runtime.LockService;
import com.e1c.g5rt.appengine.core.runtime.api.transaction.TransactionContext;
import com.e1c.g5rt.types.IG5Type;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class EntityLockingServiceFactory implements Factory<EntityLockManager> {
  private final Provider<LockService> lockServiceProvider;

  private final Provider<TransactionContext> transactionContextProvider;

  /**
   * Typed as the LockSpaceProvider interface from the exported runtime package, not as a class
   * from this internal package.
   */
  private final Provider<LockSpaceProvider> lockSpaceProviderProvider;

  private final Provider<BaseValueConverter<IG5Type>> valueConverterProvider;

  /**
   * The same DbOrderComparator type that EntityLockTypeMapperFactory builds; whether one instance
   * is shared with other consumers depends on how this provider is bound.
   */
  private final Provider<DbOrderComparator> dbOrderComparatorProvider;

  private final Provider<ITypesMapping> typesMappingProvider;

  private final Provider<ITypeMirrorRegistry<IG5Type>> typeMirrorRegistryProvider;

  private final Provider<IDbTypeRegistry> dbTypeRegistryProvider;

  public EntityLockingServiceFactory(Provider<LockService> lockServiceProvider,
      Provider<TransactionContext> transactionContextProvider,
      Provider<LockSpaceProvider> lockSpaceProviderProvider,
      Provider<BaseValueConverter<IG5Type>> valueConverterProvider,
      Provider<DbOrderComparator> dbOrderComparatorProvider,
      Provider<ITypesMapping> typesMappingProvider,
      Provider<ITypeMirrorRegistry<IG5Type>> typeMirrorRegistryProvider,
      Provider<IDbTypeRegistry> dbTypeRegistryProvider) {
    this.lockServiceProvider = lockServiceProvider;
    this.transactionContextProvider = transactionContextProvider;
    this.lockSpaceProviderProvider = lockSpaceProviderProvider;
    this.valueConverterProvider = valueConverterProvider;
    this.dbOrderComparatorProvider = dbOrderComparatorProvider;
    this.typesMappingProvider = typesMappingProvider;
    this.typeMirrorRegistryProvider = typeMirrorRegistryProvider;
    this.dbTypeRegistryProvider = dbTypeRegistryProvider;
  }

  @Override
  public EntityLockManager get() {
    // Providers are resolved left to right in field order, from the lock service first to the
    // database type registry last. If one throws, the providers after it are not called and no
    // manager is built.
    return provide(lockServiceProvider.get(), transactionContextProvider.get(), lockSpaceProviderProvider.get(), valueConverterProvider.get(), dbOrderComparatorProvider.get(), typesMappingProvider.get(), typeMirrorRegistryProvider.get(), dbTypeRegistryProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same eight providers in the same order.
   */
  public static EntityLockingServiceFactory create(Provider<LockService> lockServiceProvider,
      Provider<TransactionContext> transactionContextProvider,
      Provider<LockSpaceProvider> lockSpaceProviderProvider,
      Provider<BaseValueConverter<IG5Type>> valueConverterProvider,
      Provider<DbOrderComparator> dbOrderComparatorProvider,
      Provider<ITypesMapping> typesMappingProvider,
      Provider<ITypeMirrorRegistry<IG5Type>> typeMirrorRegistryProvider,
      Provider<IDbTypeRegistry> dbTypeRegistryProvider) {
    return new EntityLockingServiceFactory(lockServiceProvider, transactionContextProvider, lockSpaceProviderProvider, valueConverterProvider, dbOrderComparatorProvider, typesMappingProvider, typeMirrorRegistryProvider, dbTypeRegistryProvider);
  }

  public static EntityLockManager provide(LockService lockService,
      TransactionContext transactionContext, LockSpaceProvider lockSpaceProvider,
      BaseValueConverter<IG5Type> valueConverter, DbOrderComparator dbOrderComparator,
      ITypesMapping typesMapping, ITypeMirrorRegistry<IG5Type> typeMirrorRegistry,
      IDbTypeRegistry dbTypeRegistry) {
    return new EntityLockManager(lockService, transactionContext, lockSpaceProvider, valueConverter, dbOrderComparator, typesMapping, typeMirrorRegistry, dbTypeRegistry);
  }
}
