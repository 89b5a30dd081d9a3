// Stand-in for the engine runtime's API (com.e1c.g5rt.appengine.core.runtime.api): the component scope, and the
// session's context with its metadata snapshot.
package com.e1c.g5rt.appengine.core.runtime.api

import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot
import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ManagedComponent

class RuntimeContext(private val snapshot: RtMetadataSnapshot) {
    /** The session's metadata snapshot. */
    fun H(): RtMetadataSnapshot = snapshot
}
