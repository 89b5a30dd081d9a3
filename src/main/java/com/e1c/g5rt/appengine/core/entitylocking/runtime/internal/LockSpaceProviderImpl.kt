/*
 * Answers lock-space lookups by delegating to a LockSpaceIndex, which is read from the application
 * cache or built into it for the current runtime snapshot. The index is resolved lazily on the
 * first lookup and then kept for the life of this object. Later lookups reuse it even if the
 * snapshot changes. All three query methods go through resolveProvider.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime.internal

import com.e1c.g5.datalayer.types.IReferenceType
import com.e1c.g5rt.appengine.core.cache.espi.IG5ApplicationCache
import com.e1c.g5rt.appengine.core.commons.cache.SnapshotCache
import com.e1c.g5rt.appengine.core.entitylocking.common.rtmetadata.LockSpaceDefinition
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockSpaceProvider
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataResolver
import com.e1c.g5rt.appengine.core.runtime.api.ManagedComponent
import com.e1c.g5rt.appengine.core.runtime.api.RuntimeContext
import com.e1c.g5rt.types.utils.QName

import javax.inject.Inject

/** Application cache id of the lock-space providers. */
private const val CACHE_ID = "LOCK_SPACE_PROVIDER_CACHE_ID"

/** Lock-space provider backed by the application cache. */
@ManagedComponent
internal class LockSpaceProviderImpl @Inject constructor(
    private val applicationCache: IG5ApplicationCache,
    private val rtMetadataResolver: IRtMetadataResolver,
    private val runtimeContext: RuntimeContext,
) : LockSpaceProvider {

    /**
     * NONE mode does no locking, so the first access must not happen on several threads at once.
     */
    private val providerLazy = lazy(mode = LazyThreadSafetyMode.NONE) {
        val cache = SnapshotCache(
            applicationCache = applicationCache,
            cacheId = CACHE_ID,
        )
        // This value serves both as the cache key and as input to the index built when nothing is
        // cached.
        val snapshot = runtimeContext.H()
        cache.getOrCompute(snapshot, 1) {
            // The index is built from the metadata resolver and the same snapshot used as the key,
            // so a cached index always matches its snapshot.
            LockSpaceIndex(rtMetadataResolver, snapshot)
        }
    }

    /**
     * The first call runs the lazy initializer. Each override calls this, so the cache is not
     * touched until a lookup happens.
     */
    private fun resolveProvider(): LockSpaceProvider = providerLazy.value

    override fun findByType(type: IReferenceType): LockSpaceDefinition? = resolveProvider().findByType(type)

    override fun findByName(name: QName): LockSpaceDefinition? = resolveProvider().findByName(name)

    override fun listByType(type: IReferenceType): List<LockSpaceDefinition> = resolveProvider().listByType(type)
}
