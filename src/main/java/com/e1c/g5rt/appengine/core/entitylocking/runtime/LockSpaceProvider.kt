/*
 * Resolves lock space definitions by reference type or by qualified name, and listByType returns a
 * list for a type. The find methods return null when nothing matches. The get methods build on
 * them and throw IllegalArgumentException instead.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime

import com.e1c.g5.datalayer.types.IReferenceType
import com.e1c.g5rt.appengine.core.entitylocking.common.rtmetadata.LockSpaceDefinition
import com.e1c.g5rt.appengine.core.runtime.api.ManagedComponent
import com.e1c.g5rt.types.utils.QName

@ManagedComponent
interface LockSpaceProvider {

    fun findByType(type: IReferenceType): LockSpaceDefinition?

    fun getByType(type: IReferenceType): LockSpaceDefinition {
        return findByType(type)
            ?: throw IllegalArgumentException("Lock space definition not found for type $type")
    }

    fun listByType(type: IReferenceType): List<LockSpaceDefinition>

    fun findByName(name: QName): LockSpaceDefinition?

    fun getByName(name: QName): LockSpaceDefinition {
        return findByName(name)
            ?: throw IllegalArgumentException("Lock space definition not found for name $name")
    }

}
