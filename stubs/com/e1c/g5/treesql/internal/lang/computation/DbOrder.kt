// Stand-in for the query engine's database order (com.e1c.g5.treesql.internal.lang.computation): Undefined and null
// first (or last), then by kind, then by value, strings through the collator; the hash agrees with it.
package com.e1c.g5.treesql.internal.lang.computation

import com.e1c.g5.datalayer.mapping.IDbTypeRegistry
import com.e1c.g5.datalayer.typemirrors.toDecimal
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry
import com.e1c.g5rt.appengine.core.entity.common.SingleFieldReference
import com.e1c.g5rt.types.IG5Type
import com.e1c.g5rt.types.base.UndefinedG5Type
import java.text.Collator
import java.time.LocalDateTime

/** The order of the kinds of values; null for a value that has no database order. */
private fun Any?.kind(): Int? = when (this) {
    null, UndefinedG5Type.VALUE_INSTANCE -> 0
    is Boolean -> 1
    is Number -> 2
    is LocalDateTime -> 3
    is String -> 4
    is SingleFieldReference -> 5
    else -> null
}

fun Any?.compareToDbOrder(
    collator: Collator,
    typeMirrorRegistry: ITypeMirrorRegistry<IG5Type>,
    dbTypeRegistry: IDbTypeRegistry,
    nullsLast: Boolean,
    other: Any?,
): Int? {
    val kind = kind() ?: return null
    val otherKind = other.kind() ?: return null
    if (kind != otherKind) {
        return if (nullsLast && (kind == 0 || otherKind == 0)) otherKind.compareTo(kind) else kind.compareTo(otherKind)
    }
    return when (this) {
        is Boolean -> compareTo(other as Boolean)
        is Number -> toDecimal().compareTo((other as Number).toDecimal())
        is LocalDateTime -> compareTo(other as LocalDateTime)
        is String -> collator.compare(this, other as String)
        is SingleFieldReference -> {
            val otherReference = other as SingleFieldReference
            typeMirrorRegistry.getTypeMirror(g5Type).code.compareTo(typeMirrorRegistry.getTypeMirror(otherReference.g5Type).code)
                .takeIf { it != 0 }
                ?: key.compareToDbOrder(collator, typeMirrorRegistry, dbTypeRegistry, nullsLast, otherReference.key)
        }
        else -> 0
    }
}

fun Any?.hashCodeDbOrder(collator: Collator): Int = when (this) {
    null, UndefinedG5Type.VALUE_INSTANCE -> 0
    is Number -> toDecimal().hashCode()
    is String -> collator.getCollationKey(this).hashCode()
    is SingleFieldReference -> 31 * g5Type.hashCode() + key.hashCodeDbOrder(collator)
    else -> hashCode()
}
