/*
 * Builds a DbOrderComparator from a type-mirror registry for IG5Type and a database type registry.
 * The constructor only stores the two providers; get() resolves them and delegates to the static
 * provide method, which creates a fresh comparator on each call. EntityLockingServiceFactory and
 * ValueLockConverterFactory both take this DbOrderComparator type as one of their inputs.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime.internal;

import com.e1c.g5.datalayer.mapping.IDbTypeRegistry;
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry;
import com.e1c.g5rt.types.IG5Type;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class EntityLockTypeMapperFactory implements Factory<DbOrderComparator> {
  private final Provider<ITypeMirrorRegistry<IG5Type>> typeMirrorRegistryProvider;

  private final Provider<IDbTypeRegistry> dbTypeRegistryProvider;

  public EntityLockTypeMapperFactory(
      Provider<ITypeMirrorRegistry<IG5Type>> typeMirrorRegistryProvider,
      Provider<IDbTypeRegistry> dbTypeRegistryProvider) {
    this.typeMirrorRegistryProvider = typeMirrorRegistryProvider;
    this.dbTypeRegistryProvider = dbTypeRegistryProvider;
  }

  @Override
  public DbOrderComparator get() {
    return provide(typeMirrorRegistryProvider.get(), dbTypeRegistryProvider.get());
  }

  public static EntityLockTypeMapperFactory create(
      Provider<ITypeMirrorRegistry<IG5Type>> typeMirrorRegistryProvider,
      Provider<IDbTypeRegistry> dbTypeRegistryProvider) {
    return new EntityLockTypeMapperFactory(typeMirrorRegistryProvider, dbTypeRegistryProvider);
  }

  /**
   * Callers that already hold both registries can get a comparator here directly, without wrapping
   * them in providers.
   */
  public static DbOrderComparator provide(ITypeMirrorRegistry<IG5Type> typeMirrorRegistry,
      IDbTypeRegistry dbTypeRegistry) {
    return new DbOrderComparator(typeMirrorRegistry, dbTypeRegistry);
  }
}
