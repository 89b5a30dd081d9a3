/*
 * Acquires locks on entity references or on field values in a named lock space, and returns a
 * LockHandle for each acquisition. Every convenience overload narrows to one of the two abstract
 * methods. The reference forms wrap one reference into a one-element list, the value forms wrap
 * one property into a one-entry map, and an omitted mode becomes exclusive.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime

import com.e1c.g5rt.appengine.core.entity.common.EntityReference
import com.e1c.g5rt.appengine.core.lock.espi.LockMode
import com.e1c.g5rt.appengine.core.lock.runtime.LockHandle
import com.e1c.g5rt.appengine.core.runtime.api.ManagedComponent
import com.e1c.g5rt.types.utils.QName

/**
 * Runtime helper providing lock acquisition operations for lock spaces.
 */
@ManagedComponent
interface LockSpaceOperations {
    fun lock(itemReference: EntityReference): LockHandle {
        return lock(itemReference, LockMode.EXCLUSIVE)
    }

    fun lock(itemReference: EntityReference, mode: LockMode): LockHandle {
        return lock(listOf(itemReference), mode)
    }

    fun lock(itemReferences: Collection<EntityReference>, mode: LockMode): LockHandle

    fun lock(space: QName, property: QName, lockValue: Any): LockHandle {
        return lock(space, property, lockValue, LockMode.EXCLUSIVE)
    }

    fun lock(space: QName, property: QName, lockValue: Any, mode: LockMode): LockHandle {
        return lock(space, mapOf(property to lockValue), mode)
    }

    fun lock(space: QName, values: Map<QName, Any>): LockHandle {
        return lock(space, values, LockMode.EXCLUSIVE)
    }

    fun lock(space: QName, values: Map<QName, Any>, mode: LockMode): LockHandle
}
