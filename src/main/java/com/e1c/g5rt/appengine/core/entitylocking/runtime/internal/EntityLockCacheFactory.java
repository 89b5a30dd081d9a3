/*
 * Builds a LockSpaceProviderImpl from an application cache, a runtime metadata resolver and a
 * runtime context. The constructor only stores the three providers, so nothing is resolved until
 * get(). get() asks each provider for its value and hands the results to the static provide
 * method. provide is the only place that calls the LockSpaceProviderImpl constructor, and it
 * creates a new instance on every call.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime.internal;

import com.e1c.g5rt.appengine.core.cache.espi.IG5ApplicationCache;
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataResolver;
import com.e1c.g5rt.appengine.core.runtime.api.RuntimeContext;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;

import javax.inject.Provider;

@DaggerGenerated
public final class EntityLockCacheFactory implements Factory<LockSpaceProviderImpl> {
  private final Provider<IG5ApplicationCache> applicationCacheProvider;

  private final Provider<IRtMetadataResolver> metadataResolverProvider;

  private final Provider<RuntimeContext> runtimeContextProvider;

  public EntityLockCacheFactory(Provider<IG5ApplicationCache> applicationCacheProvider,
      Provider<IRtMetadataResolver> metadataResolverProvider,
      Provider<RuntimeContext> runtimeContextProvider) {
    this.applicationCacheProvider = applicationCacheProvider;
    this.metadataResolverProvider = metadataResolverProvider;
    this.runtimeContextProvider = runtimeContextProvider;
  }

  @Override
  public LockSpaceProviderImpl get() {
    // Java evaluates arguments left to right, so the cache is resolved before the metadata
    // resolver and the runtime context. If one provider throws, the later ones are not called.
    return provide(applicationCacheProvider.get(), metadataResolverProvider.get(), runtimeContextProvider.get());
  }

  public static EntityLockCacheFactory create(
      Provider<IG5ApplicationCache> applicationCacheProvider,
      Provider<IRtMetadataResolver> metadataResolverProvider,
      Provider<RuntimeContext> runtimeContextProvider) {
    return new EntityLockCacheFactory(applicationCacheProvider, metadataResolverProvider, runtimeContextProvider);
  }

  public static LockSpaceProviderImpl provide(IG5ApplicationCache applicationCache,
      IRtMetadataResolver metadataResolver, RuntimeContext runtimeContext) {
    return new LockSpaceProviderImpl(applicationCache, metadataResolver, runtimeContext);
  }
}
