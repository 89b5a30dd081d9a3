package com.e1c.g5rt.appengine.core.entitylocking.runtime

import com.e1c.g5.datalayer.types.IReferenceType
import com.e1c.g5rt.types.struct.G5Structure

/**
 * Runtime entity lock service that operates with entity structures and reference types.
 */
interface EntityLockService {

    /**
     * Both methods take a nullable previous structure and a required new structure.
     */
    fun validate(type: IReferenceType, oldValue: G5Structure?, newValue: G5Structure)

    fun commit(type: IReferenceType, oldValue: G5Structure?, newValue: G5Structure)
}
