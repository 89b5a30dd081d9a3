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
  private final Provider<LockService> lockRuntimeProvider;

  private final Provider<TransactionContext> transactionContextProvider;

  private final Provider<LockSpaceProvider> entityLockRegistryProvider;

  private final Provider<BaseValueConverter<IG5Type>> valueConverterProvider;

  private final Provider<DbOrderComparator> entityTypeResolverProvider;

  private final Provider<ITypesMapping> typesMappingProvider;

  private final Provider<ITypeMirrorRegistry<IG5Type>> typeMirrorRegistryProvider;

  private final Provider<IDbTypeRegistry> dbTypeRegistryProvider;

  public EntityLockingServiceFactory(Provider<LockService> lockRuntimeProvider,
      Provider<TransactionContext> transactionContextProvider,
      Provider<LockSpaceProvider> entityLockRegistryProvider,
      Provider<BaseValueConverter<IG5Type>> valueConverterProvider,
      Provider<DbOrderComparator> entityTypeResolverProvider,
      Provider<ITypesMapping> typesMappingProvider,
      Provider<ITypeMirrorRegistry<IG5Type>> typeMirrorRegistryProvider,
      Provider<IDbTypeRegistry> dbTypeRegistryProvider) {
    this.lockRuntimeProvider = lockRuntimeProvider;
    this.transactionContextProvider = transactionContextProvider;
    this.entityLockRegistryProvider = entityLockRegistryProvider;
    this.valueConverterProvider = valueConverterProvider;
    this.entityTypeResolverProvider = entityTypeResolverProvider;
    this.typesMappingProvider = typesMappingProvider;
    this.typeMirrorRegistryProvider = typeMirrorRegistryProvider;
    this.dbTypeRegistryProvider = dbTypeRegistryProvider;
  }

  @Override
  public EntityLockManager get() {
    return provide(lockRuntimeProvider.get(), transactionContextProvider.get(), entityLockRegistryProvider.get(), valueConverterProvider.get(), entityTypeResolverProvider.get(), typesMappingProvider.get(), typeMirrorRegistryProvider.get(), dbTypeRegistryProvider.get());
  }

  public static EntityLockingServiceFactory create(Provider<LockService> lockRuntimeProvider,
      Provider<TransactionContext> transactionContextProvider,
      Provider<LockSpaceProvider> entityLockRegistryProvider,
      Provider<BaseValueConverter<IG5Type>> valueConverterProvider,
      Provider<DbOrderComparator> entityTypeResolverProvider,
      Provider<ITypesMapping> typesMappingProvider,
      Provider<ITypeMirrorRegistry<IG5Type>> typeMirrorRegistryProvider,
      Provider<IDbTypeRegistry> dbTypeRegistryProvider) {
    return new EntityLockingServiceFactory(lockRuntimeProvider, transactionContextProvider, entityLockRegistryProvider, valueConverterProvider, entityTypeResolverProvider, typesMappingProvider, typeMirrorRegistryProvider, dbTypeRegistryProvider);
  }

  public static EntityLockManager provide(LockService lockRuntime,
      TransactionContext transactionContext, LockSpaceProvider entityLockRegistry,
      BaseValueConverter<IG5Type> valueConverter, DbOrderComparator entityTypeResolver,
      ITypesMapping typesMapping, ITypeMirrorRegistry<IG5Type> typeMirrorRegistry,
      IDbTypeRegistry dbTypeRegistry) {
    return new EntityLockManager(lockRuntime, transactionContext, entityLockRegistry, valueConverter, entityTypeResolver, typesMapping, typeMirrorRegistry, dbTypeRegistry);
  }
}
