/*
 * Builds a LockSpec for a space in which each value becomes an equality range keyed by its
 * property's full name.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime

import com.e1c.g5rt.appengine.core.lock.espi.LockSpec
import com.e1c.g5rt.appengine.core.lock.espi.RangeSpec
import com.e1c.g5rt.types.utils.QName

object LockSpecFactory {
    @JvmStatic
    fun create(space: String, lockValues: Map<QName, Any>): LockSpec {
        val ranges = lockValues.entries.associate { (key, value) ->
            key.fullName to RangeSpec.newEqualInstance(value)
        }

        return LockSpec(space, ranges)
    }
}
