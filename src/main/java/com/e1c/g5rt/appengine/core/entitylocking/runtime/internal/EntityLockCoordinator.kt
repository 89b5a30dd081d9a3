package com.e1c.g5rt.appengine.core.entitylocking.runtime.internal

import com.e1c.g5.datalayer.types.IReferenceType
import com.e1c.g5rt.appengine.core.entitylocking.common.rtmetadata.LockSpaceDefinition
import com.e1c.g5rt.appengine.core.entitylocking.runtime.EntityLockService
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockManager
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockManager.LockItem
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockSpaceProvider
import com.e1c.g5rt.appengine.core.lock.espi.LockMode
import com.e1c.g5rt.types.struct.G5Structure

import javax.inject.Inject

/**
 * [EntityLockService] implementation.
 *
 * The coordinator translates locking requests for an entity type into
 * [LockItem] submissions to the [LockManager]. It determines which lock spaces
 * of the type have to be locked and with which key values.
 */
internal class EntityLockCoordinator @Inject constructor(
    private val lockSpaceProvider: LockSpaceProvider,
    private val lockManager: LockManager
) : EntityLockService {
    /**
     * Every item is EXCLUSIVE, and all go to one lockAll call. With oldState, a non-main space
     * whose key fields changed gets two items, one with old values and one with new; an unchanged
     * space gets only the old one.
     */
    override fun validate(
        type: IReferenceType,
        oldState: G5Structure?,
        state: G5Structure
    ) {
        val locks = mutableListOf<LockItem>()
        
        // 1. Всегда лочим Main space в режиме EXCLUSIVE
        val mainSpace = lockSpaceProvider.getByType(type)
        locks.add(createLockRequest(mainSpace, state))

        // 2. Получаем все остальные спейсы
        val otherSpaces = lockSpaceProvider.listByType(type).asSequence().filter { !it.isMain }

        // 3. Лочим ключи старого состояния, если они были предоставлены
        if (oldState != null) {
            for (space in otherSpaces) {
                locks.add(createLockRequest(space, oldState))
            }
        }

        // 4. Определяем, какие спейсы затронуты изменениями в полях
        val changedSpaces = otherSpaces.filter { hasFieldChanges(it, state, oldState) }
        // Without oldState every non-main space counts as changed, so all of them are locked by
        // the current values.
        for (space in changedSpaces) {
            locks.add(createLockRequest(space, state))
        }

        lockManager.lockAll(locks)
    }

    override fun commit(
        type: IReferenceType,
        oldState: G5Structure?,
        state: G5Structure
    ) {
        val locks = mutableListOf<LockItem>()

        // 1. Main space всегда по текущему состоянию
        val mainSpace = lockSpaceProvider.getByType(type)
        locks.add(createLockRequest(mainSpace, state))

        val otherSpaces = lockSpaceProvider.listByType(type).asSequence().filter { !it.isMain }

        // 2. Остальные спейсы — по старому состоянию, если оно есть
        for (space in otherSpaces) {
            // Without oldState the current values are used for the non-main spaces instead of old
            // keys.
            locks.add(createLockRequest(space, oldState ?: state))
        }
        
        lockManager.lockAll(locks)
    }

    /**
     * The key map uses each field's English name; if two fields share an English name, only the
     * last value is kept.
     */
    private fun createLockRequest(space: LockSpaceDefinition, structure: G5Structure): LockItem {
        return LockItem(
            space = space.name().en(),
            values = space.fields().associate { fieldRef ->
                fieldRef.name().en() to structure.getFieldValue(fieldRef.name())
            },
            mode = LockMode.EXCLUSIVE
        )
    }

    private fun hasFieldChanges(
        space: LockSpaceDefinition,
        state: G5Structure,
        oldState: G5Structure?
    ): Boolean {
        if (oldState == null) return true // без старого состояния считаем, что поля изменились

        // Values are compared with equals, and a single differing field marks the space as
        // changed.
        return space.fields().any { fieldRef ->
            val newValue = state.getFieldValue(fieldRef.name())
            val oldValue = oldState.getFieldValue(fieldRef.name())
            newValue != oldValue
        }
    }
}
