// Stand-in for the engine's lock service (com.e1c.g5rt.appengine.core.lock.runtime): one in-memory lock table shared
// by every session, which grants a lock or refuses it at once when another handle holds a conflicting one.
package com.e1c.g5rt.appengine.core.lock.runtime

import com.e1c.g5rt.appengine.core.lock.espi.LockMode
import com.e1c.g5rt.appengine.core.lock.espi.LockSpec

interface LockService {
    fun lock(specs: Collection<LockSpec>, mode: LockMode): LockHandle
}

interface LockHandle {
    fun addLocks(specs: Collection<LockSpec>, mode: LockMode)

    fun close()
}

class InMemoryLockService : LockService {
    private class Entry(val handle: LockHandle, val spec: LockSpec, val mode: LockMode)

    private val table = mutableListOf<Entry>()

    override fun lock(specs: Collection<LockSpec>, mode: LockMode): LockHandle = Handle().apply { addLocks(specs, mode) }

    /** Same space, and equal values in every field that both name. */
    private fun overlaps(a: LockSpec, b: LockSpec) =
        a.space == b.space && a.ranges.all { (field, range) -> b.ranges[field]?.equals(range) ?: true }

    private inner class Handle : LockHandle {
        override fun addLocks(specs: Collection<LockSpec>, mode: LockMode) = synchronized(table) {
            for (spec in specs) {
                check(table.none { it.handle !== this && (mode == LockMode.EXCLUSIVE || it.mode == LockMode.EXCLUSIVE) && overlaps(it.spec, spec) }) {
                    "Lock on ${spec.space} ${spec.ranges} conflicts with a lock held by another session"
                }
            }
            specs.forEach { table += Entry(this, it, mode) }
        }

        override fun close() {
            synchronized(table) { table.removeAll { it.handle === this } }
        }
    }
}
