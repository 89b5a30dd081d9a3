/*
 * Wires the entity-locking runtime into Dagger by binding each interface it exposes to an internal
 * implementation, so injection sites receive that implementation without building it themselves.
 * Every binding carries @ManagedComponent next to @Binds. The module has only abstract methods, so
 * Dagger generates all the wiring and nothing here runs at call time.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime.component

import com.e1c.g5rt.appengine.core.datalayer.runtime.DbValueComparator
import com.e1c.g5rt.appengine.core.entitylocking.runtime.EntityLockService
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockManager
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockRequestFactory
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockRequestSink
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockSpaceOperations
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockSpaceProvider
import com.e1c.g5rt.appengine.core.entitylocking.runtime.internal.DbOrderComparator
import com.e1c.g5rt.appengine.core.entitylocking.runtime.internal.EntityLockCoordinator
import com.e1c.g5rt.appengine.core.entitylocking.runtime.internal.EntityLockManager
import com.e1c.g5rt.appengine.core.entitylocking.runtime.internal.LockRequestSubmitter
import com.e1c.g5rt.appengine.core.entitylocking.runtime.internal.LockSpaceProviderImpl
import com.e1c.g5rt.appengine.core.entitylocking.runtime.internal.ValueComparatorImpl
import com.e1c.g5rt.appengine.core.runtime.api.ManagedComponent

import dagger.Binds
import dagger.Module

@Module
internal abstract class EntityLockingModule {
    @Binds
    @ManagedComponent
    abstract fun bindLockManager(impl: EntityLockManager): LockManager

    /**
     * EntityLockManager is bound a second time here, so LockManager and LockSpaceOperations both
     * resolve to the same implementation class. Whether they share one instance depends on the
     * scope Dagger applies to EntityLockManager.
     */
    @Binds
    @ManagedComponent
    abstract fun bindLockSpaceOperations(impl: EntityLockManager): LockSpaceOperations

    @Binds
    @ManagedComponent
    abstract fun bindDbValueComparator(impl: DbOrderComparator): DbValueComparator

    @Binds
    @ManagedComponent
    abstract fun bindLockRequestFactory(impl: ValueComparatorImpl): LockRequestFactory

    @Binds
    @ManagedComponent
    abstract fun bindLockSpaceProvider(impl: LockSpaceProviderImpl): LockSpaceProvider

    /**
     * LockRequestSubmitter takes LockManager in its constructor, so this binding relies on
     * bindLockManager.
     */
    @Binds
    @ManagedComponent
    abstract fun bindLockRequestSink(impl: LockRequestSubmitter): LockRequestSink

    @Binds
    @ManagedComponent
    abstract fun bindEntityLockService(impl: EntityLockCoordinator): EntityLockService
}
