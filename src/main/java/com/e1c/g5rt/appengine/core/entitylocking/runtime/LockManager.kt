package com.e1c.g5rt.appengine.core.entitylocking.runtime

import com.e1c.g5rt.appengine.core.entity.common.EntityReference
import com.e1c.g5rt.appengine.core.lock.espi.LockMode
import com.e1c.g5rt.appengine.core.runtime.api.ManagedComponent
import com.e1c.g5rt.types.utils.QName

@ManagedComponent
interface LockManager {
    fun lock(itemReference: EntityReference) {
        lock(itemReference, LockMode.EXCLUSIVE)
    }

    fun lock(itemReference: EntityReference, mode: LockMode)

    fun lock(space: QName, property: QName, lockValue: Any) {
        lock(space, mapOf(property to lockValue), LockMode.EXCLUSIVE)
    }

    fun lock(space: QName, values: Map<QName, Any>) {
        lock(space, values, LockMode.EXCLUSIVE)
    }

    fun lock(space: QName, values: Map<QName, Any>, mode: LockMode)

    fun lock(items: Collection<Lock>)

    data class Lock(
        val space: QName,
        val values: Map<QName, Any>,
        val mode: LockMode
    )
}
