// Stand-in for the data layer's types mapping (com.e1c.g5.datalayer.mapping.typemapping): the slots of a field.
package com.e1c.g5.datalayer.mapping.typemapping

import com.e1c.g5.datalayer.mapping.DbFieldEssence
import com.e1c.g5.datalayer.mapping.IDbFieldEssence
import com.e1c.g5.datalayer.typemirrors.TypeMirror

interface ITypesMapping {
    /** The essences of each slot of a field of the given types. */
    fun getEssences(types: Set<TypeMirror>): MutableList<Set<IDbFieldEssence>>
}

/** One slot: a value column for each type, and a type column when there are several. */
class TypesMapping : ITypesMapping {
    override fun getEssences(types: Set<TypeMirror>): MutableList<Set<IDbFieldEssence>> {
        val values = types.map { DbFieldEssence(it) }
        return mutableListOf(if (types.size > 1) setOf(DbFieldEssence(null)) + values else values.toSet())
    }
}
