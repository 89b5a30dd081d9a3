/*
 * Locks either one entity reference or a set of field values within a named lock space, one at a
 * time or as a batch of LockItems. The default methods fill in exclusive mode and wrap a single
 * property into a one-entry map, so an implementation supplies only the three abstract methods.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime

import com.e1c.g5rt.appengine.core.entity.common.EntityReference
import com.e1c.g5rt.appengine.core.lock.espi.LockMode
import com.e1c.g5rt.appengine.core.runtime.api.ManagedComponent
import com.e1c.g5rt.types.utils.QName

@ManagedComponent
interface LockManager {
    fun lockItem(itemReference: EntityReference) {
        lockItem(itemReference, LockMode.EXCLUSIVE)
    }

    fun lockItem(itemReference: EntityReference, mode: LockMode)

    fun lockValues(space: QName, property: QName, lockValue: Any) {
        lockValues(space, mapOf(property to lockValue), LockMode.EXCLUSIVE)
    }

    fun lockValues(space: QName, values: Map<QName, Any>) {
        lockValues(space, values, LockMode.EXCLUSIVE)
    }

    fun lockValues(space: QName, values: Map<QName, Any>, mode: LockMode)

    fun lockAll(items: Collection<LockItem>)

    data class LockItem(
        val space: QName,
        val values: Map<QName, Any>,
        val mode: LockMode
    )
}
