/*
 * Holds one lock request, made up of a lock space, a mode and values matched by position to the
 * space's fields. It offers lookup by field name, and LockEntryField gives a view of each field.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime

import com.e1c.g5rt.appengine.core.entitylocking.common.DataLockMode
import com.e1c.g5rt.appengine.core.entitylocking.common.rtmetadata.LockSpaceDefinition
import com.e1c.g5rt.appengine.core.entitylocking.common.types.EntityLockType
import com.e1c.g5rt.types.IG5Type
import com.e1c.g5rt.types.utils.QName
import com.e1c.g5rt.types.vals.IG5TypeHolder

class LockEntry(
    private val type: EntityLockType,
    val lockSpace: LockSpaceDefinition,
    val mode: DataLockMode,
    private val values: Array<out Any?>,
) : IG5TypeHolder {

    init {
        // Fewer values than fields is allowed, and any missing trailing values read as null.
        require(values.size <= lockSpace.fields().size)
    }

    val fieldEntries: List<LockEntryField> by lazy(LazyThreadSafetyMode.NONE) {
        lockSpace.fields().map { LockEntryField(this, it) }
    }

    override fun getG5Type(): IG5Type = type

    fun value(field: QName): Any? {
        // A field matches when either its English or its Russian name equals the given name; an
        // unknown name throws.
        val index = lockSpace.fields().indexOfFirst { it.name().en() == field || it.name().ru() == field }

        require(index >= 0) {
            "field $field not found "
        }

        return values.getOrNull(index)
    }

    fun valuesByName(): Map<QName, Any> {
        // Null values are skipped and keys use English names, so values [5, null] give a map
        // holding only the first field.
        return lockSpace.fields().withIndex()
            .filter { (idx, _) -> values.getOrNull(idx) != null }
            .associate { (idx, field) -> field.name().en() to values[idx]!! }
    }
}
