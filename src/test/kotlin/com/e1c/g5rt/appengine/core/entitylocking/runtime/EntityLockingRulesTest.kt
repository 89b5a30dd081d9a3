/*
 * Checks the refusals: a value of the wrong type, a lookup of an unknown space, a type with no
 * main space, a doubled space, and a LockEntry with an unknown field or too many values. Hosts
 * built with a custom space list provoke the lookup failures.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime

import com.e1c.g5rt.appengine.core.entitylocking.common.DataLockMode
import com.e1c.g5rt.appengine.core.entitylocking.common.types.EntityLockType
import com.e1c.g5rt.appengine.core.entitylocking.runtime.example.ExampleHost
import com.e1c.g5rt.appengine.core.entitylocking.runtime.example.codeField
import com.e1c.g5rt.appengine.core.entitylocking.runtime.example.codesSpace
import com.e1c.g5rt.appengine.core.entitylocking.runtime.example.itemState
import com.e1c.g5rt.appengine.core.entitylocking.runtime.example.itemRef
import com.e1c.g5rt.appengine.core.entitylocking.runtime.example.items
import com.e1c.g5rt.types.utils.QName
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class EntityLockingRulesTest {
    private val session = ExampleHost().Session()

    @Test
    fun `a value that doesn't fit the field's type is refused`() {
        assertThrows<IllegalArgumentException> {
            // Code takes only STRING, so the number 5 is refused.
            session.lockManager.lockValues(codesSpace.name().en(), codeField.en(), 5)
        }
    }

    @Test
    fun `lock space lookup refuses an unknown space, a type without a main space and a duplicate name`() {
        assertNull(session.lockSpaceProvider.findByName(QName("Catalog", "Unknown")))
        // findByName gives null for an unknown name, while getByName throws for the same name.
        assertThrows<IllegalArgumentException> { session.lockSpaceProvider.getByName(QName("Catalog", "Unknown")) }

        // Only the non-main codes space is registered, so items has spaces but no main one;
        // listByType still finds it, while validate, which needs the main space, throws.
        val withoutMain = ExampleHost(listOf(codesSpace)).Session()
        assertEquals(listOf(codesSpace), withoutMain.lockSpaceProvider.listByType(items))
        assertThrows<IllegalArgumentException> {
            withoutMain.entityLockService.validate(items, null, itemState(itemRef("0001"), "A-1"))
        }

        // The same definition twice makes findByType throw rather than pick one.
        val duplicate = ExampleHost(listOf(codesSpace, codesSpace)).Session()
        assertThrows<IllegalStateException> { duplicate.lockSpaceProvider.findByType(items) }
    }

    @Test
    fun `LockEntry refuses an unknown field and more values than fields`() {
        val entry = LockEntry(EntityLockType(), codesSpace, DataLockMode.SHARED, arrayOf("A-1"))
        assertThrows<IllegalArgumentException> { entry.value(QName("", "Unknown")) }
        assertThrows<IllegalArgumentException> {
            // The codes space has one field, so two values are too many.
            LockEntry(EntityLockType(), codesSpace, DataLockMode.SHARED, arrayOf("A-1", "A-2"))
        }
    }
}
