/*
 * Extension helpers for runtime metadata holders: one returns the holder's path, the other its
 * metadata cast unchecked to the holder's type parameter.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime.internal

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataHolder

fun <T : IRtMetadata> RtMetadataHolder<T>.rtPath(): RtMetadataPath = path

fun <T : IRtMetadata> RtMetadataHolder<T>.metadata(): T {
    @Suppress("UNCHECKED_CAST")
    return metadata as T
}
