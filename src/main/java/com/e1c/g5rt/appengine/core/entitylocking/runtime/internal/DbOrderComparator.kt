/*
 * Orders and hashes values the way the database does, for callers of DbValueComparator. Ordering
 * is delegated to compareToDbOrder and hashing to hashCodeDbOrder, and both use one shared
 * collator. Equality is derived from the ordering, so isEqual and hashOf agree only as far as
 * those two helpers agree.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime.internal

import com.e1c.g5.datalayer.mapping.IDbTypeRegistry
import com.e1c.g5.datalayer.misc.createDefaultCollator
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry
import com.e1c.g5.treesql.internal.lang.computation.compareToDbOrder
import com.e1c.g5.treesql.internal.lang.computation.hashCodeDbOrder
import com.e1c.g5rt.appengine.core.datalayer.runtime.DbValueComparator
import com.e1c.g5rt.appengine.core.runtime.api.ManagedComponent
import com.e1c.g5rt.types.IG5Type

import javax.inject.Inject

@ManagedComponent
internal class DbOrderComparator @Inject constructor(
    private val typeMirrorRegistry: ITypeMirrorRegistry<IG5Type>,
    private val dbTypeRegistry: IDbTypeRegistry,
) : DbValueComparator {

    /**
     * Created once per comparator and passed to both compare and hashOf, so ordering and hashing
     * apply the same collation rules.
     */
    private val collator = createDefaultCollator()

    /**
     * compareToDbOrder returns a nullable result, and the !! turns a null into a
     * NullPointerException instead of producing an order.
     */
    override fun compare(a: Any?, b: Any?): Int =
        a.compareToDbOrder(
            collator,
            typeMirrorRegistry,
            dbTypeRegistry,
            false,
            b,
        )!!

    /**
     * Defined through compare, so two values are equal exactly when their order is 0, and this
     * throws wherever compare throws.
     */
    override fun isEqual(a: Any?, b: Any?): Boolean = compare(a, b) == 0

    override fun hashOf(a: Any?): Int = a.hashCodeDbOrder(collator)
}
