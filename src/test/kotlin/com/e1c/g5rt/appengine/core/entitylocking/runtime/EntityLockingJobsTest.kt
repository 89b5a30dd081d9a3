/*
 * Drives each part of the entity-locking module through two sessions of one ExampleHost, judging
 * each step by whether the second session could take the same lock. The sessions share the host's
 * lock service, so a lock held by the first session makes second.canLock return false.
 * Transaction-bound locks are expected to end when the first session commits or rolls back, so the
 * tests commit between steps to start again with nothing held. A handle lock outlives the commit
 * and ends on close.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime

import com.e1c.g5rt.appengine.core.entitylocking.common.DataLockMode
import com.e1c.g5rt.appengine.core.entitylocking.common.rtmetadata.LockSpaceDefinition
import com.e1c.g5rt.appengine.core.entitylocking.common.rtmetadata.LockSpaceField
import com.e1c.g5rt.appengine.core.entitylocking.common.types.EntityLockType
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockManager.LockItem
import com.e1c.g5rt.appengine.core.entitylocking.runtime.example.ExampleHost
import com.e1c.g5rt.appengine.core.entitylocking.runtime.example.codeField
import com.e1c.g5rt.appengine.core.entitylocking.runtime.example.codesSpace
import com.e1c.g5rt.appengine.core.entitylocking.runtime.example.itemField
import com.e1c.g5rt.appengine.core.entitylocking.runtime.example.itemRef
import com.e1c.g5rt.appengine.core.entitylocking.runtime.example.itemState
import com.e1c.g5rt.appengine.core.entitylocking.runtime.example.items
import com.e1c.g5rt.appengine.core.entitylocking.runtime.example.itemsSpace
import com.e1c.g5rt.appengine.core.entitylocking.runtime.example.periodField
import com.e1c.g5rt.appengine.core.entitylocking.runtime.example.priceRef
import com.e1c.g5rt.appengine.core.entitylocking.runtime.example.pricesSpace
import com.e1c.g5rt.appengine.core.entitylocking.runtime.example.refField
import com.e1c.g5rt.appengine.core.lock.espi.LockMode
import com.e1c.g5rt.types.G5TypeSet
import com.e1c.g5rt.types.base.PrimitiveG5Type
import com.e1c.g5rt.types.base.UndefinedG5Type
import com.e1c.g5rt.types.collections.iface.IG5ReadableCollection
import com.e1c.g5rt.types.utils.QName
import com.e1c.g5rt.types.utils.QNames
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.time.LocalDateTime

class EntityLockingJobsTest {
    /**
     * JUnit Jupiter makes a new instance for each test method by default, so each test gets a
     * fresh host and no lock carries over.
     */
    private val host = ExampleHost()
    private val first = host.Session()
    private val second = host.Session()
    private val item = itemRef("0001")
    private val codes = codesSpace.name().en()

    /**
     * EXCLUSIVE by default, which conflicts with any lock on the code; pass SHARED to check that
     * it can coexist with a shared lock.
     */
    private fun secondMayLockCode(code: String, mode: LockMode = LockMode.EXCLUSIVE) =
        second.canLock(codes, mapOf(codeField.en() to code), mode)

    /**
     * Probes the items space by its one field, Ref; the default is item 0001, which the first
     * session locks.
     */
    private fun secondMayLockItem(ref: Any = item) = second.canLock(itemsSpace.name().en(), mapOf(refField.en() to ref))

    @Test
    fun `LockManager holds its locks until the transaction ends`() {
        // The price lock covers the pair of item and period, so the same item one day later stays
        // free.
        val period = LocalDateTime.of(2026, 1, 1, 0, 0)
        first.lockManager.lockItem(item)
        first.lockManager.lockItem(priceRef(item, period))
        first.lockManager.lockValues(codes, codeField.en(), "A-1")
        // A SHARED lock on S-1: the second session may add a SHARED lock but not an EXCLUSIVE one.
        first.lockManager.lockAll(listOf(LockItem(codes, mapOf(codeField.en() to "S-1"), LockMode.SHARED)))
        val prices = pricesSpace.name().en()
        assertFalse(secondMayLockItem())
        assertTrue(secondMayLockItem(itemRef("0002")))
        assertFalse(second.canLock(prices, mapOf(itemField.en() to item, periodField.en() to period)))
        assertTrue(second.canLock(prices, mapOf(itemField.en() to item, periodField.en() to period.plusDays(1))))
        assertFalse(secondMayLockCode("A-1"))
        assertTrue(secondMayLockCode("S-1", LockMode.SHARED))
        assertFalse(secondMayLockCode("S-1"))

        // Commit is expected to release the first session's transaction-bound locks; the rollback
        // below does too.
        first.transaction.commit()
        assertTrue(secondMayLockItem())
        assertTrue(secondMayLockCode("A-1"))

        first.lockManager.lockValues(codes, codeField.en(), "A-2")
        first.transaction.rollback()
        assertTrue(secondMayLockCode("A-2"))
    }

    @Test
    fun `LockSpaceOperations handle holds until closed`() {
        // A handle lock outlives the transaction: after the commit it is still held, and only
        // close releases it.
        val handle = first.lockSpaceOperations.lock(item)
        first.transaction.commit()
        assertFalse(secondMayLockItem())
        handle.close()
        assertTrue(secondMayLockItem())
    }

    @Test
    fun `LockSpaceProvider finds spaces by type and by either name`() {
        val provider = first.lockSpaceProvider
        assertEquals(itemsSpace, provider.getByType(items))
        // All spaces of the type in the host's order, with the main space first here; pricesSpace
        // belongs to prices and is absent.
        assertEquals(listOf(itemsSpace, codesSpace), provider.listByType(items))
        assertEquals(codesSpace, provider.getByName(QName("Catalog", "ItemCodes")))
        assertEquals(codesSpace, provider.getByName(QName("Справочник", "КодыТоваров")))
    }

    @Test
    fun `EntityLockService locks the main space and the other spaces by old and changed state`() {
        // validate with old code A-1 and new code A-2 is expected to lock the item in the main
        // space and both codes.
        first.entityLockService.validate(items, itemState(item, "A-1"), itemState(item, "A-2"))
        assertFalse(secondMayLockItem())
        assertFalse(secondMayLockCode("A-1"))
        assertFalse(secondMayLockCode("A-2"))
        first.transaction.commit()

        // With no old state, only the new code is locked.
        first.entityLockService.validate(items, null, itemState(item, "A-3"))
        assertFalse(secondMayLockCode("A-3"))
        first.transaction.commit()

        // commit differs: with an old state it locks the item and the old code A-1 but leaves the
        // new code A-2 free; with none, below, it locks the new code.
        first.entityLockService.commit(items, itemState(item, "A-1"), itemState(item, "A-2"))
        assertFalse(secondMayLockItem())
        assertFalse(secondMayLockCode("A-1"))
        assertTrue(secondMayLockCode("A-2"))
        first.transaction.commit()

        first.entityLockService.commit(items, null, itemState(item, "A-2"))
        assertFalse(secondMayLockCode("A-2"))
    }

    @Test
    fun `LockRequestSink locks each entry with its own mode`() {
        val entries = listOf(
            LockEntry(EntityLockType(), codesSpace, DataLockMode.SHARED, arrayOf("S-1")),
            LockEntry(EntityLockType(), codesSpace, DataLockMode.EXCLUSIVE, arrayOf("X-1")),
        )
        first.lockRequestSink.submit(IG5ReadableCollection { entries.iterator() })
        assertTrue(secondMayLockCode("S-1", LockMode.SHARED))
        assertFalse(secondMayLockCode("S-1"))
        assertFalse(secondMayLockCode("X-1", LockMode.SHARED))
        first.transaction.commit()
        assertTrue(secondMayLockCode("X-1"))
    }

    @Test
    fun `LockEntry gives values by either name, falling back to the type's default and to Undefined`() {
        val anyField = QNames(QName("", "Any"), QName("", "Любое"))
        val space = LockSpaceDefinition(
            QNames(QName("Test", "Space"), QName("Тест", "Пространство")),
            listOf(
                LockSpaceField(codeField, G5TypeSet(PrimitiveG5Type.STRING)),
                LockSpaceField(refField, G5TypeSet(PrimitiveG5Type.STRING)),
                LockSpaceField(anyField, G5TypeSet(PrimitiveG5Type.STRING, PrimitiveG5Type.NUMBER)),
            ),
        )
        val entry = LockEntry(EntityLockType(), space, DataLockMode.EXCLUSIVE, arrayOf("A-1"))
        assertEquals("A-1", entry.value(codeField.en()))
        assertEquals("A-1", entry.value(codeField.ru()))
        assertEquals(null, entry.value(refField.ru()))
        assertEquals(mapOf(codeField.en() to "A-1"), entry.valuesByName())
        // fieldEntries covers all three fields in order: the given A-1, the STRING default for
        // Ref, and Undefined for the two-type field, which has no single default.
        assertEquals(listOf("A-1", "", UndefinedG5Type.VALUE_INSTANCE), entry.fieldEntries.map { it.getValue() })
    }

    @Test
    fun `DbValueComparator and LockRequestFactory order, equate and hash in database order`() {
        val comparator = first.dbValueComparator
        // Undefined sorts before any number, and a number sorts before any string whatever the
        // digits, so 10 precedes "1".
        assertTrue(comparator.compare(UndefinedG5Type.VALUE_INSTANCE, 0) < 0)
        assertTrue(comparator.compare(10, "1") < 0)
        // The order is alphabetical rather than by code point: by plain String.compareTo "apple"
        // would follow "Banana", since 'a' is 97 and 'B' is 66.
        assertTrue(comparator.compare("apple", "Banana") < 0)
        // Numbers compare by value, so 1 equals 1.0, and 1 and 1.00 hash alike, which keeps the
        // hash in step with equality.
        assertTrue(comparator.isEqual(1, 1.0))
        assertFalse(comparator.isEqual(1, 2))
        assertEquals(comparator.hashOf(1), comparator.hashOf(1.00))

        val factory = first.lockRequestFactory
        // References of one type order by key, and a reference equals and hashes like its bare
        // key.
        assertTrue(factory.compare(itemRef("0001"), itemRef("0002")) < 0)
        assertTrue(factory.isEqual(itemRef("0001"), "0001"))
        assertFalse(factory.isEqual(itemRef("0001"), itemRef("0002")))
        assertEquals(factory.hash(itemRef("0001")), factory.hash("0001"))
        assertNotEquals(factory.hash(itemRef("0001")), factory.hash(itemRef("0002")))
    }
}
