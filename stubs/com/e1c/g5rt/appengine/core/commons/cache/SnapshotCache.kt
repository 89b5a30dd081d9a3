// Stand-in for the engine's snapshot cache (com.e1c.g5rt.appengine.core.commons.cache): computes a value once per
// cache id, metadata snapshot and version, and keeps it in the application cache.
package com.e1c.g5rt.appengine.core.commons.cache

import com.e1c.g5rt.appengine.core.cache.espi.IG5ApplicationCache
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot

class SnapshotCache(private val applicationCache: IG5ApplicationCache, private val cacheId: String) {
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getOrCompute(snapshot: RtMetadataSnapshot, version: Int, compute: () -> T): T =
        applicationCache.getOrPut(Triple(cacheId, snapshot, version), compute) as T
}
