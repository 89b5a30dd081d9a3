/*
 * Indexes the lock space definitions of one metadata snapshot once, at construction, and answers
 * provider lookups from the resulting maps. Each definition is grouped under its reference type
 * when it has one. It is also registered under its EN name and, if different, its RU name. Any
 * name already registered makes construction fail with IllegalStateException.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime.internal

import com.e1c.g5.datalayer.types.IReferenceType
import com.e1c.g5rt.appengine.core.entitylocking.common.rtmetadata.LockSpaceDefinition
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockSpaceProvider
import com.e1c.g5rt.appengine.core.rtmetadata.api.IRtMetadataResolver
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot
import com.e1c.g5rt.types.utils.QName

/**
 * [LockSpaceProvider] implementation backed by metadata snapshot indexes.
 */
class LockSpaceIndex(
    rtMetadataResolver: IRtMetadataResolver,
    snapshot: RtMetadataSnapshot
) : LockSpaceProvider {

    /**
     * Returns the first definition flagged main for the type, in resolver order; null when the
     * type is unknown or has no main space.
     */
    override fun findByType(type: IReferenceType): LockSpaceDefinition? =
        spacesByType[type]?.firstOrNull(LockSpaceDefinition::isMain)

    override fun findByName(name: QName): LockSpaceDefinition? =
        spacesByName[name]

    /**
     * Includes the main space too; an unknown type yields an empty list rather than null.
     */
    override fun listByType(type: IReferenceType): List<LockSpaceDefinition> =
        spacesByType[type].orEmpty()

    private val spacesByType: Map<IReferenceType, List<LockSpaceDefinition>>
    private val spacesByName: Map<QName, LockSpaceDefinition>

    init {
        val definitions: MutableMap<IReferenceType, MutableList<LockSpaceDefinition>> = mutableMapOf()
        val definitionsByName: MutableMap<QName, LockSpaceDefinition> = mutableMapOf()

        rtMetadataResolver.getChildObjects(
            LockSpaceDefinition.MD_KEY.key(),
            LockSpaceDefinition::class.java,
            snapshot
        ).forEach { lockSpaceHolder ->
            val lockSpace = lockSpaceHolder.metadata()
            // Definitions without a reference type are reachable only through findByName.
            lockSpace.referenceType()?.let { referenceType ->
                definitions.getOrPut(referenceType) { mutableListOf() }.add(lockSpace)
            }

            // Index by both EN and RU names
            check(definitionsByName[lockSpace.name().en()] == null) {
                "Duplicate lock space name ${lockSpace.name().en()}"
            }
            definitionsByName[lockSpace.name().en()] = lockSpace

            // Skipping an RU name equal to the EN name keeps the check below from rejecting the
            // space's own EN entry; that check also rejects an RU name equal to another space's EN
            // name.
            if (lockSpace.name().ru() != lockSpace.name().en()) {
                check(definitionsByName[lockSpace.name().ru()] == null) {
                    "Duplicate lock space name ${lockSpace.name().ru()}"
                }
                definitionsByName[lockSpace.name().ru()] = lockSpace
            }
        }
        spacesByType = definitions

        spacesByName = definitionsByName
    }
}
