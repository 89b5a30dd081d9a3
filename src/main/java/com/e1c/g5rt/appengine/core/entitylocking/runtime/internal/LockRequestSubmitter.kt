/*
 * Turns a collection of lock entries into LockManager items and hands them over in one lockAll
 * call. For each entry it carries across the lock-space name, the values by name and the mode.
 * DataLockMode is mapped to LockMode by a private extension, and the class reports LockSpaceType
 * as its G5 type.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime.internal

import com.e1c.g5rt.appengine.core.entitylocking.common.DataLockMode
import com.e1c.g5rt.appengine.core.entitylocking.common.types.LockSpaceType
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockManager
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockRequestSink
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockEntry
import com.e1c.g5rt.appengine.core.lock.espi.LockMode
import com.e1c.g5rt.appengine.core.runtime.api.ManagedComponent
import com.e1c.g5rt.types.IG5Type
import com.e1c.g5rt.types.collections.iface.IG5ReadableCollection
import com.e1c.g5rt.types.vals.IG5TypeHolder

import javax.inject.Inject

/**
 * Submits lock requests through [LockManager].
 */
@ManagedComponent
internal class LockRequestSubmitter @Inject constructor(
    private val lockManager: LockManager,
) : LockRequestSink, IG5TypeHolder {

    override fun getG5Type(): IG5Type = LockSpaceType.INSTANCE

    override fun submit(locks: IG5ReadableCollection<LockEntry>) {
        // Gathers every entry before calling the manager, so the whole batch reaches lockAll
        // together, in the collection's iteration order, instead of one lock per call.
        val items = buildList {
            locks.forEach { lock ->
                add(
                    LockManager.LockItem(
                        space = lock.lockSpace.name().en(),
                        values = lock.valuesByName(),
                        mode = lock.mode.toLockMode(),
                    ),
                )
            }
        }
        // Still called when the collection is empty, in which case it receives an empty list.
        lockManager.lockAll(items)
    }
}

/**
 * The when has no else and covers both modes, so adding a DataLockMode value breaks compilation
 * here until that value is mapped.
 */
private fun DataLockMode.toLockMode(): LockMode = when (this) {
    DataLockMode.EXCLUSIVE -> LockMode.EXCLUSIVE
    DataLockMode.SHARED -> LockMode.SHARED
}
