/*
 * Declares a receiver for a collection of lock entries.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime

import com.e1c.g5rt.types.collections.iface.IG5ReadableCollection

interface LockRequestSink {
    fun submit(entries: IG5ReadableCollection<LockEntry>)
}
