// Stand-in for the engine's data layer runtime API (com.e1c.g5rt.appengine.core.datalayer.runtime).
package com.e1c.g5rt.appengine.core.datalayer.runtime

interface DbValueComparator {
    fun compare(a: Any?, b: Any?): Int

    fun isEqual(a: Any?, b: Any?): Boolean

    fun hashOf(a: Any?): Int
}
