// Stand-in for the engine's type system (com.e1c.g5rt.types): a value type and a set of them.
package com.e1c.g5rt.types

import com.e1c.g5rt.types.vals.IG5TypeHolder

interface IG5Type {
    /** The type's empty value, or null when it has none. */
    val defaultValue: Any? get() = null

    fun isInstance(value: Any?): Boolean = value is IG5TypeHolder && value.getG5Type() == this
}

class G5TypeSet(private val types: Set<IG5Type>) : Iterable<IG5Type> by types {
    constructor(vararg types: IG5Type) : this(types.toSet())

    /** The empty value of a single type; a set of several types has none. */
    val defaultValue: Any?
        get() = types.singleOrNull()?.defaultValue

    fun union(type: IG5Type): G5TypeSet = G5TypeSet(types + type)

    fun canValueBeAssigned(value: Any?): Boolean = types.any { it.isInstance(value) }
}
