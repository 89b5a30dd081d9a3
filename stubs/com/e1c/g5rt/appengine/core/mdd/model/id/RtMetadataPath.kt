// Stand-in for the engine's metadata path (com.e1c.g5rt.appengine.core.mdd.model.id): a kind's key and a name.
package com.e1c.g5rt.appengine.core.mdd.model.id

data class RtMetadataPath(private val key: String, val name: String) {
    fun key(): String = key
}
