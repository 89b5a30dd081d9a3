// Stand-in for the entity locking types (com.e1c.g5rt.appengine.core.entitylocking.common.types).
package com.e1c.g5rt.appengine.core.entitylocking.common.types

import com.e1c.g5rt.types.G5TypeSet
import com.e1c.g5rt.types.IG5Type

/** The type of a lock entry. */
class EntityLockType : IG5Type

/** The type of the lock request sink. */
class LockSpaceType private constructor() : IG5Type {
    companion object {
        @JvmField
        val INSTANCE = LockSpaceType()
    }
}

object LockTypes {
    /** One type that holds the values of any type of the set. */
    fun toGenType(types: G5TypeSet): IG5Type = object : IG5Type {
        override val defaultValue: Any? get() = types.defaultValue

        override fun isInstance(value: Any?): Boolean = types.canValueBeAssigned(value)
    }
}
