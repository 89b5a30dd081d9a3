/*
 * Compares, tests equality of and hashes arbitrary values by converting each to its base form with
 * BaseValueConverter and delegating to DbOrderComparator. Values of different runtime types are
 * therefore judged only by their converted forms.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime.internal

import com.e1c.g5.datalayer.typemirrors.BaseValueConverter
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockRequestFactory
import com.e1c.g5rt.appengine.core.runtime.api.ManagedComponent
import com.e1c.g5rt.types.IG5Type
import javax.inject.Inject

@ManagedComponent
internal class ValueComparatorImpl @Inject constructor(
    private val converter: BaseValueConverter<IG5Type>,
    private val comparator: DbOrderComparator,
) : LockRequestFactory {

    override fun compare(first: Any, second: Any): Int {
        return comparator.compare(
            converter.toBase(first),
            converter.toBase(second),
        )
    }

    override fun isEqual(first: Any, second: Any): Boolean {
        return comparator.isEqual(
            converter.toBase(first),
            converter.toBase(second),
        )
    }

    override fun hash(value: Any): Int {
        // Uses the same conversion as isEqual, so the hash is taken from the same form that
        // equality checks.
        return comparator.hashOf(
            converter.toBase(value),
        )
    }
}
