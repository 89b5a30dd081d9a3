/*
 * Exposes one lock space field of a LockEntry as a typed value. When the entry holds null it falls
 * back to the field type's default, and then to the undefined value.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime

import com.e1c.g5rt.appengine.core.entitylocking.common.rtmetadata.LockSpaceField
import com.e1c.g5rt.appengine.core.entitylocking.common.types.LockTypes
import com.e1c.g5rt.types.IG5Type
import com.e1c.g5rt.types.base.UndefinedG5Type
import com.e1c.g5rt.types.utils.QNames
import com.e1c.g5rt.types.vals.IG5TypeHolder

class LockEntryField(
    private val dataLock: LockEntry, private val field: LockSpaceField
) : IG5TypeHolder {

    /**
     * The union with undefined lets the type cover the undefined value that getValue can return.
     */
    private val type = LockTypes.toGenType(field.type().union(UndefinedG5Type.INSTANCE))

    val names: QNames
        get() = this.field.name()

    fun getValue(): Any {
        return dataLock.value(field.name().en())
            ?: field.type().defaultValue ?:
            UndefinedG5Type.VALUE_INSTANCE
    }

    /**
     * Looks only at the entry's own value and ignores the default fallback.
     */
    fun hasValue(): Boolean = dataLock.value(field.name().en()) != null

    override fun getG5Type(): IG5Type = type
}
