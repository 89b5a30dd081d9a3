// Stand-in for the lock space metadata (com.e1c.g5rt.appengine.core.entitylocking.common.rtmetadata): a lock space,
// its fields, and the reference type whose space it is.
package com.e1c.g5rt.appengine.core.entitylocking.common.rtmetadata

import com.e1c.g5.datalayer.types.IReferenceType
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.IRtMetadata
import com.e1c.g5rt.types.G5TypeSet
import com.e1c.g5rt.types.utils.QName
import com.e1c.g5rt.types.utils.QNames

class LockSpaceDefinition(
    private val name: QNames,
    private val fields: List<LockSpaceField>,
    private val referenceType: IReferenceType? = null,
    val isMain: Boolean = false,
) : IRtMetadata {
    fun name(): QNames = name

    fun fields(): List<LockSpaceField> = fields

    fun getField(name: QName): LockSpaceField = fields.first { it.name().en() == name || it.name().ru() == name }

    fun referenceType(): IReferenceType? = referenceType

    fun lockName(): String = name.en().fullName

    companion object {
        /** Where lock spaces stand in a metadata snapshot. */
        @JvmField
        val MD_KEY = RtMetadataPath("LockSpace", "")
    }
}

class LockSpaceField(private val name: QNames, private val type: G5TypeSet) {
    fun name(): QNames = name

    fun type(): G5TypeSet = type

    fun lockName(): QName = name.en()
}
