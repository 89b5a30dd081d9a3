// Stand-in for the engine's structure value (com.e1c.g5rt.types.struct): field values by English or Russian name.
package com.e1c.g5rt.types.struct

import com.e1c.g5rt.types.utils.QName
import com.e1c.g5rt.types.utils.QNames

class G5Structure(private val values: Map<QName, Any>) {
    fun getFieldValue(name: QNames): Any = values[name.en()] ?: values.getValue(name.ru())
}
