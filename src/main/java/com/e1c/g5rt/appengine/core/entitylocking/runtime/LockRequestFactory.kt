/*
 * Declares ordering, equality and hashing for lock values.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime

interface LockRequestFactory {
    fun compare(first: Any, second: Any): Int

    fun isEqual(first: Any, second: Any): Boolean

    fun hash(value: Any): Int
}
