// Stand-in for the engine's base types (com.e1c.g5rt.types.base): Undefined and the primitive types.
package com.e1c.g5rt.types.base

import com.e1c.g5rt.types.IG5Type
import java.math.BigDecimal
import java.time.LocalDateTime

class UndefinedG5Type private constructor() : IG5Type {
    override val defaultValue: Any get() = VALUE_INSTANCE

    override fun isInstance(value: Any?): Boolean = value === VALUE_INSTANCE

    override fun toString() = "Undefined"

    companion object {
        @JvmField
        val INSTANCE = UndefinedG5Type()

        /** The one Undefined value. */
        @JvmField
        val VALUE_INSTANCE: Any = object {
            override fun toString() = "Undefined"
        }
    }
}

enum class PrimitiveG5Type(override val defaultValue: Any, private val valueClass: Class<*>) : IG5Type {
    STRING("", String::class.java),
    NUMBER(BigDecimal.ZERO, Number::class.java),
    BOOLEAN(false, Boolean::class.javaObjectType),
    DATE(LocalDateTime.of(1, 1, 1, 0, 0), LocalDateTime::class.java);

    override fun isInstance(value: Any?): Boolean = valueClass.isInstance(value)
}
