// Stand-in for the engine's runtime metadata API (com.e1c.g5rt.appengine.core.rtmetadata.api): a snapshot holds
// metadata objects by path, and the resolver finds those of one key and class.
package com.e1c.g5rt.appengine.core.rtmetadata.api

import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataHolder

class RtMetadataSnapshot(val objects: List<RtMetadataHolder<*>>)

interface IRtMetadataResolver {
    fun <T : IRtMetadata> getChildObjects(key: String, type: Class<T>, snapshot: RtMetadataSnapshot): List<RtMetadataHolder<T>>
}

class RtMetadataResolver : IRtMetadataResolver {
    @Suppress("UNCHECKED_CAST")
    override fun <T : IRtMetadata> getChildObjects(key: String, type: Class<T>, snapshot: RtMetadataSnapshot) =
        snapshot.objects.filter { it.path.key() == key && type.isInstance(it.metadata) } as List<RtMetadataHolder<T>>
}
