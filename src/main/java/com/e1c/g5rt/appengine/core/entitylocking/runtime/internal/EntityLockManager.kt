/*
 * Turns entity references or named lock-space field values into LockSpec objects and acquires them
 * through LockService. For each field, the value is split by its type's storage essences into
 * per-slot pieces with ValueSlicer and stored under the field's lock name plus an essence postfix.
 * lockItem, lockValues and lockAll gather their locks into one transaction-scoped handle held in
 * currentLock, which a transaction callback closes on commit or rollback. The two lock overloads
 * instead return a new handle that is not kept in currentLock.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime.internal

import com.e1c.g5.datalayer.mapping.IDbFieldEssence
import com.e1c.g5.datalayer.mapping.IDbTypeRegistry
import com.e1c.g5.datalayer.mapping.g5specific.G5ValueDbConverterProvider
import com.e1c.g5.datalayer.mapping.typemapping.ITypesMapping
import com.e1c.g5.datalayer.typemirrors.BaseValueConverter
import com.e1c.g5.datalayer.typemirrors.spi.ITypeMirrorRegistry
import com.e1c.g5.treesql.execution.impl.valuesource.ValueSlicer
import com.e1c.g5.treesql.internal.lang.transformation.compound.getSlotEssencePostfix
import com.e1c.g5rt.appengine.core.entity.common.EntityReference
import com.e1c.g5rt.appengine.core.entity.common.SingleFieldReference
import com.e1c.g5rt.appengine.core.entity.common.StructuredReference
import com.e1c.g5rt.appengine.core.entitylocking.common.rtmetadata.LockSpaceDefinition
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockManager
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockManager.LockItem
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockSpaceOperations
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockSpaceProvider
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockSpecFactory as LockSpecs
import com.e1c.g5rt.appengine.core.lock.espi.LockMode
import com.e1c.g5rt.appengine.core.lock.espi.LockSpec
import com.e1c.g5rt.appengine.core.lock.runtime.LockHandle
import com.e1c.g5rt.appengine.core.lock.runtime.LockService
import com.e1c.g5rt.appengine.core.runtime.api.ManagedComponent
import com.e1c.g5rt.appengine.core.runtime.api.transaction.TransactionAdapter
import com.e1c.g5rt.appengine.core.runtime.api.transaction.TransactionContext
import com.e1c.g5rt.types.G5TypeSet
import com.e1c.g5rt.types.IG5Type
import com.e1c.g5rt.types.utils.QName
import javax.inject.Inject

@ManagedComponent
internal class EntityLockManager @Inject constructor(
    private val lockService: LockService,
    private val transactionContext: TransactionContext,
    private val lockSpaceProvider: LockSpaceProvider,
    private val baseValueConverter: BaseValueConverter<IG5Type>,
    private val baseValueComparator: DbOrderComparator,
    private val typesMapping: ITypesMapping,
    private val typeMirrorRegistry: ITypeMirrorRegistry<IG5Type>,
    private val dbTypeRegistry: IDbTypeRegistry,
) : LockManager, LockSpaceOperations {

    /**
     * Built once from the injected mapping registries and reused by fillSlotValues for every
     * sliced value.
     */
    private val valueSlicer = ValueSlicer(
        typesMapping,
        typeMirrorRegistry.getTypeMap(),
        baseValueConverter,
        G5ValueDbConverterProvider(dbTypeRegistry),
        dbTypeRegistry,
    )

    /**
     * Null until the first acquireLock in a transaction; set there and cleared only by
     * LockReleaseCallback.
     */
    private var currentLock: LockHandle? = null

    override fun lockItem(itemReference: EntityReference, mode: LockMode) {
        acquireLock(listOf(toLockSpec(itemReference)), mode)
    }

    override fun lockValues(space: QName, values: Map<QName, Any>, mode: LockMode) {
        acquireLock(listOf(buildLockSpec(space, values)), mode)
    }

    override fun lockAll(locks: Collection<LockItem>) {
        // An empty collection returns before ensureStarted, so no transaction is started or
        // joined.
        if (locks.isEmpty()) return

        // Makes one acquireLock call per mode that has items, in LockMode declaration order; for
        // example, two items in one mode and one in another give two calls.
        for (mode in LockMode.values()) {
            locks
                .asSequence()
                .filter { it.mode == mode }
                .map { buildLockSpec(it.space, it.values) }
                .toList()
                .let { if (it.isNotEmpty()) acquireLock(it, mode) }
        }
    }

    // The first lock in a transaction registers a callback that releases all collected locks at its end
    private fun acquireLock(lockList: Collection<LockSpec>, mode: LockMode) {
        // Started first so that addCallback below has a transaction to attach the release callback
        // to.
        transactionContext.ensureStarted()
        currentLock.run {
            if (this == null) {
                currentLock = lockService.lock(lockList, mode)
                transactionContext.addCallback(LockReleaseCallback())
            } else {
                // Later locks in the same transaction are added to the existing handle, so the
                // single callback registered earlier releases them all.
                addLocks(lockList, mode)
            }
        }
    }

    override fun lock(itemReferences: Collection<EntityReference>, mode: LockMode): LockHandle {
        val lockList = itemReferences.map { toLockSpec(it) }
        // No release callback is registered here; the returned handle stays open until the caller
        // closes it.
        return lockService.lock(lockList, mode)
    }

    override fun lock(space: QName, values: Map<QName, Any>, mode: LockMode): LockHandle {
        return lockService.lock(listOf(buildLockSpec(space, values)), mode)
    }

    private fun toLockSpec(entityReference: EntityReference): LockSpec {
        // The lock space is found by the reference's g5Type; reference classes other than the two
        // below fail with IllegalStateException.
        val lockSpaceDefinition = lockSpaceProvider.getByType(entityReference.g5Type)
        return when (entityReference) {
            is SingleFieldReference -> buildRefSpec(lockSpaceDefinition, entityReference)
            is StructuredReference -> buildStructSpec(lockSpaceDefinition, entityReference)
            else -> error("Unknown entity reference class ${entityReference.javaClass}")
        }
    }

    private fun buildRefSpec(spaceDefinition: LockSpaceDefinition, entityReference: SingleFieldReference): LockSpec {
        val valuesMap = mutableMapOf<QName, Any>()

        // single() throws unless the space has exactly one field; the whole reference is then
        // sliced as that field's value.
        val field = spaceDefinition.fields().single()
        essencesOf(field.type()).also { fillSlotValues(valuesMap, it, field.lockName(), entityReference) }

        return LockSpecs.create(spaceDefinition.lockName(), valuesMap)
    }

    private fun buildStructSpec(spaceDefinition: LockSpaceDefinition, entityReference: StructuredReference): LockSpec {
        val valuesMap = mutableMapOf<QName, Any>()

        // Each layout field is keyed by its English name and sliced from the value read out of the
        // reference.
        entityReference.layout.fields().forEach { field ->
            essencesOf(field.types())
                .also { fillSlotValues(valuesMap, it, field.names().en(), entityReference.getFieldValue(field)) }
        }

        return LockSpecs.create(spaceDefinition.lockName(), valuesMap)
    }

    // Puts one sliced value per slot essence, named by the base name plus the essence postfix
    private fun fillSlotValues(
        valuesMap: MutableMap<QName, Any>, slotEssences: List<Set<IDbFieldEssence>>, basicSlotName: QName,
        value: Any,
    ) {
        // The outer index is the slot index; each essence in that slot's set yields one map entry,
        // so two slots with one essence each give two entries.
        for (slotIndex in slotEssences.indices) {
            for (slotEssence in slotEssences[slotIndex]) {
                val valueSlotEssence = slotEssence.forSlot(slotIndex)
                val slotEssencePostfix = getSlotEssencePostfix(slotIndex, slotEssence)
                val slotName = QName(basicSlotName.namespace, basicSlotName.name + slotEssencePostfix)

                // Throws NullPointerException if the slicer returns null for this essence.
                val slicedValue = valueSlicer.slice(value, valueSlotEssence)!!

                valuesMap[slotName] = slicedValue
            }
        }
    }

    private fun essencesOf(types: G5TypeSet): MutableList<Set<IDbFieldEssence>> {
        // LinkedHashSet keeps the type order and drops types that map to the same mirror.
        val typeMirrors = types.mapTo(LinkedHashSet()) { typeMirrorRegistry.getTypeMirror(it) }
        return typesMapping.getEssences(typeMirrors)
    }

    private fun buildLockSpec(space: QName, lockValues: Map<QName, Any>): LockSpec {
        val lockSpaceDefinition = lockSpaceProvider.getByName(space)
        val valuesMap = mutableMapOf<QName, Any>()

        lockValues.forEach { (fieldName, value) ->
            val field = lockSpaceDefinition.getField(fieldName)
            // Fails with IllegalArgumentException before any slicing when the value does not fit
            // the field's type.
            require(field.type().canValueBeAssigned(value)) {
                "value '$value' doesn't fit lock space '${
                    lockSpaceDefinition.name().en()
                }' field '${field.name().en()}' type"
            }

            essencesOf(field.type())
                .also { fillSlotValues(valuesMap, it, field.lockName(), value) }
        }

        return LockSpecs.create(lockSpaceDefinition.lockName(), valuesMap)
    }

    /**
     * Inner so it can read and clear the enclosing manager's currentLock.
     */
    private inner class LockReleaseCallback : TransactionAdapter() {
        override fun onRollback() {
            releaseLock()
        }

        override fun onCommit() {
            releaseLock()
        }

        fun releaseLock() {
            // The null check turns a second release into a no-op.
            currentLock?.let {
                it.close()
                currentLock = null
            }
        }
    }
}
