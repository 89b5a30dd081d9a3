// Stand-in for the data layer's storage mapping (com.e1c.g5.datalayer.mapping): the database type registry, which
// nothing here asks anything, and the essence of a field's column: its type code, or its value for one type.
package com.e1c.g5.datalayer.mapping

import com.e1c.g5.datalayer.typemirrors.TypeMirror

interface IDbTypeRegistry

interface IDbFieldEssence {
    fun forSlot(slot: Int): IDbFieldEssence
}

/** The column of a field's slot that holds the value's type code ([mirror] null) or its value of [mirror]'s type. */
data class DbFieldEssence(val mirror: TypeMirror?, val slot: Int = 0) : IDbFieldEssence {
    override fun forSlot(slot: Int): IDbFieldEssence = copy(slot = slot)
}
