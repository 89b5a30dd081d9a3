// Stand-in for the data layer's reference type (com.e1c.g5.datalayer.types): the type of an entity's references.
package com.e1c.g5.datalayer.types

import com.e1c.g5rt.appengine.core.entity.common.EntityReference
import com.e1c.g5rt.appengine.core.entity.common.SingleFieldReference
import com.e1c.g5rt.types.IG5Type

interface IReferenceType : IG5Type

/** The reference type of one entity, such as a catalog; its empty value is the reference with an empty key. */
class ReferenceType(private val name: String) : IReferenceType {
    override val defaultValue: Any get() = SingleFieldReference(this, "")

    override fun isInstance(value: Any?): Boolean = value is EntityReference && value.g5Type == this

    override fun toString() = name
}
