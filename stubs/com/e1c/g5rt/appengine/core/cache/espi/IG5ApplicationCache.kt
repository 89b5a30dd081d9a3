// Stand-in for the engine's application cache (com.e1c.g5rt.appengine.core.cache.espi): values kept by key.
package com.e1c.g5rt.appengine.core.cache.espi

import java.util.concurrent.ConcurrentHashMap

interface IG5ApplicationCache {
    fun getOrPut(key: Any, compute: () -> Any): Any
}

class G5ApplicationCache : IG5ApplicationCache {
    private val entries = ConcurrentHashMap<Any, Any>()

    override fun getOrPut(key: Any, compute: () -> Any): Any = entries.computeIfAbsent(key) { compute() }
}
