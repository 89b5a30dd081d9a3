// Stand-in for the query engine's column naming (com.e1c.g5.treesql.internal.lang.transformation.compound).
package com.e1c.g5.treesql.internal.lang.transformation.compound

import com.e1c.g5.datalayer.mapping.DbFieldEssence
import com.e1c.g5.datalayer.mapping.IDbFieldEssence

/** Names the column of one essence of a slot: "_<slot>_T" for the type code, "_<slot>_V<type code>" for a value. */
fun getSlotEssencePostfix(slotIndex: Int, essence: IDbFieldEssence): String =
    "_${slotIndex}_" + ((essence as DbFieldEssence).mirror?.let { "V${it.code}" } ?: "T")
