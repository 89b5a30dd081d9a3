// Stand-in for the engine's entity references (com.e1c.g5rt.appengine.core.entity.common): by one key, or by the
// values of several fields.
package com.e1c.g5rt.appengine.core.entity.common

import com.e1c.g5.datalayer.types.IReferenceType
import com.e1c.g5rt.types.G5TypeSet
import com.e1c.g5rt.types.utils.QNames

interface EntityReference {
    val g5Type: IReferenceType
}

data class SingleFieldReference(override val g5Type: IReferenceType, val key: Any) : EntityReference

data class StructuredReference(
    override val g5Type: IReferenceType,
    val layout: Layout,
    private val values: List<Any>,
) : EntityReference {
    fun getFieldValue(field: Field): Any = values[layout.fields().indexOf(field)]

    class Layout(private val fields: List<Field>) {
        fun fields(): List<Field> = fields
    }

    class Field(private val names: QNames, private val types: G5TypeSet) {
        fun names(): QNames = names

        fun types(): G5TypeSet = types
    }
}
