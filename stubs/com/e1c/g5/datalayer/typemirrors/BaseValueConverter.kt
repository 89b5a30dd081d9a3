// Stand-in for the data layer's type mirrors (com.e1c.g5.datalayer.typemirrors): a type's storage code, and values
// in the base form they are stored and compared in.
package com.e1c.g5.datalayer.typemirrors

import com.e1c.g5rt.appengine.core.entity.common.SingleFieldReference
import com.e1c.g5rt.types.IG5Type
import java.math.BigDecimal

data class TypeMirror(val type: IG5Type, val code: Int)

/** The one numeric form of a number: equal numbers give equal decimals. */
fun Number.toDecimal(): BigDecimal = BigDecimal(toString()).stripTrailingZeros()

open class BaseValueConverter<T> {
    /** A reference becomes its key, a number one BigDecimal form; other values stay as they are. */
    open fun toBase(value: Any?): Any? = when (value) {
        is SingleFieldReference -> toBase(value.key)
        is Number -> value.toDecimal()
        else -> value
    }
}
