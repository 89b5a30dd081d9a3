/*
 * Provides the fixture for the tests and a runnable walk-through of the same scenarios. Top-level
 * values define the lock spaces, and helpers build item and price references and the entity states
 * given to EntityLockService. ExampleHost holds the services that every session of it shares,
 * above all one InMemoryLockService, so its sessions contend for the same locks. Each Session
 * builds the module's components through their factories, passing lambdas as providers that return
 * this host's services and the session's own TransactionContext. canLock probes contention by
 * taking a lock and closing it at once.
 */
package com.e1c.g5rt.appengine.core.entitylocking.runtime.example

import com.e1c.g5.datalayer.mapping.IDbTypeRegistry
import com.e1c.g5.datalayer.mapping.typemapping.TypesMapping
import com.e1c.g5.datalayer.typemirrors.BaseValueConverter
import com.e1c.g5.datalayer.typemirrors.spi.TypeMirrorRegistry
import com.e1c.g5.datalayer.types.ReferenceType
import com.e1c.g5rt.appengine.core.cache.espi.G5ApplicationCache
import com.e1c.g5rt.appengine.core.datalayer.runtime.DbValueComparator
import com.e1c.g5rt.appengine.core.entity.common.EntityReference
import com.e1c.g5rt.appengine.core.entity.common.SingleFieldReference
import com.e1c.g5rt.appengine.core.entity.common.StructuredReference
import com.e1c.g5rt.appengine.core.entitylocking.common.DataLockMode
import com.e1c.g5rt.appengine.core.entitylocking.common.rtmetadata.LockSpaceDefinition
import com.e1c.g5rt.appengine.core.entitylocking.common.rtmetadata.LockSpaceField
import com.e1c.g5rt.appengine.core.entitylocking.common.types.EntityLockType
import com.e1c.g5rt.appengine.core.entitylocking.runtime.EntityLockService
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockEntry
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockManager
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockRequestFactory
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockRequestSink
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockSpaceOperations
import com.e1c.g5rt.appengine.core.entitylocking.runtime.LockSpaceProvider
import com.e1c.g5rt.appengine.core.entitylocking.runtime.internal.EntityLockCacheFactory
import com.e1c.g5rt.appengine.core.entitylocking.runtime.internal.EntityLockTypeMapperFactory
import com.e1c.g5rt.appengine.core.entitylocking.runtime.internal.EntityLockingServiceFactory
import com.e1c.g5rt.appengine.core.entitylocking.runtime.internal.LockManagerFactory
import com.e1c.g5rt.appengine.core.entitylocking.runtime.internal.LockingSessionFactory
import com.e1c.g5rt.appengine.core.entitylocking.runtime.internal.ValueLockConverterFactory
import com.e1c.g5rt.appengine.core.lock.espi.LockMode
import com.e1c.g5rt.appengine.core.lock.runtime.InMemoryLockService
import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath
import com.e1c.g5rt.appengine.core.mdd.model.rtmetadata.RtMetadataHolder
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataResolver
import com.e1c.g5rt.appengine.core.rtmetadata.api.RtMetadataSnapshot
import com.e1c.g5rt.appengine.core.runtime.api.RuntimeContext
import com.e1c.g5rt.appengine.core.runtime.api.transaction.TransactionContext
import com.e1c.g5rt.types.G5TypeSet
import com.e1c.g5rt.types.IG5Type
import com.e1c.g5rt.types.base.PrimitiveG5Type
import com.e1c.g5rt.types.collections.iface.IG5ReadableCollection
import com.e1c.g5rt.types.struct.G5Structure
import com.e1c.g5rt.types.utils.QName
import com.e1c.g5rt.types.utils.QNames
import java.time.LocalDateTime
import javax.inject.Provider

// The metadata: a catalog whose main space is keyed by its reference, a second space of the catalog keyed by a
// string code, and the main space of a register whose references have two fields.
val items = ReferenceType("Catalog.Items")
val prices = ReferenceType("InformationRegister.Prices")
/**
 * Each field name pairs an English and a Russian name, and the tests look values up by either.
 */
val refField = QNames(QName("", "Ref"), QName("", "Ссылка"))
val codeField = QNames(QName("", "Code"), QName("", "Код"))
val itemField = QNames(QName("", "Item"), QName("", "Товар"))
val periodField = QNames(QName("", "Period"), QName("", "Период"))
/**
 * isMain makes this the space that getByType(items) returns; it is keyed by the reference itself.
 */
val itemsSpace = LockSpaceDefinition(
    QNames(QName("Catalog", "Items"), QName("Справочник", "Товары")),
    listOf(LockSpaceField(refField, G5TypeSet(items))), items, isMain = true,
)
/**
 * A second space of the same type, keyed by the entity's string code; the tests expect
 * EntityLockService to lock it from the Code of the old and new states.
 */
val codesSpace = LockSpaceDefinition(
    QNames(QName("Catalog", "ItemCodes"), QName("Справочник", "КодыТоваров")),
    listOf(LockSpaceField(codeField, G5TypeSet(PrimitiveG5Type.STRING))), items,
)
val pricesSpace = LockSpaceDefinition(
    QNames(QName("InformationRegister", "Prices"), QName("РегистрСведений", "Цены")),
    listOf(LockSpaceField(itemField, G5TypeSet(items)), LockSpaceField(periodField, G5TypeSet(PrimitiveG5Type.DATE))),
    prices, isMain = true,
)
/**
 * The fields follow pricesSpace's order, so priceRef's value list must give Item first and Period
 * second; getFieldValue finds a field's value by its position in this layout.
 */
val pricesLayout = StructuredReference.Layout(pricesSpace.fields().map { StructuredReference.Field(it.name(), it.type()) })

fun itemRef(key: String) = SingleFieldReference(items, key)

fun priceRef(item: EntityReference, period: LocalDateTime) = StructuredReference(prices, pricesLayout, listOf(item, period))

/**
 * Keyed by the English field names; this is what EntityLockService receives as an old or new
 * state.
 */
fun itemState(ref: EntityReference, code: String) = G5Structure(mapOf(refField.en() to ref, codeField.en() to code))

/** The engine runtime's part: its services, from stubs/, shared by every session. */
class ExampleHost(spaces: List<LockSpaceDefinition> = listOf(itemsSpace, codesSpace, pricesSpace)) {
    // Each space is registered under the metadata key and its lockName, so a list with the same
    // space twice gives two holders with the same path, which EntityLockingRulesTest expects
    // findByType to refuse.
    val snapshot = RtMetadataSnapshot(
        spaces.map { RtMetadataHolder<LockSpaceDefinition>(RtMetadataPath(LockSpaceDefinition.MD_KEY.key(), it.lockName()), it) },
    )
    // One lock service per host, so every session of this host takes and checks its locks here.
    val lockService = InMemoryLockService()
    val applicationCache = G5ApplicationCache()
    val metadataResolver = RtMetadataResolver()
    // Numbers types in the order it first meets them, so type codes depend on the order of use
    // within this host.
    val typeMirrorRegistry = TypeMirrorRegistry()
    // The interface declares no members, so an empty object serves.
    val dbTypeRegistry = object : IDbTypeRegistry {}
    val valueConverter = BaseValueConverter<IG5Type>()
    val typesMapping = TypesMapping()

    /** One session's component: the module's classes built through its factories, by EntityLockingModule's bindings. */
    inner class Session {
        // The properties below are initialised top to bottom, and each factory's get() runs during
        // that, so a provider lambda that is called at once must read only properties declared
        // above it.
        val transaction = TransactionContext()
        private val runtimeContext = RuntimeContext(snapshot)
        // One comparator object serves the locking service, the request factory and
        // dbValueComparator, so the locks and the tests' comparisons use one database order.
        private val dbOrderComparator = EntityLockTypeMapperFactory.create({ typeMirrorRegistry }, { dbTypeRegistry }).get()
        val lockSpaceProvider: LockSpaceProvider =
            EntityLockCacheFactory.create({ applicationCache }, { metadataResolver }, { runtimeContext }).get()
        // One object implements both LockManager and LockSpaceOperations, so transaction-bound
        // locks and handle locks go through the same instance and lock service.
        private val entityLockManager = EntityLockingServiceFactory.create(
            { lockService }, { transaction }, { lockSpaceProvider }, { valueConverter }, { dbOrderComparator },
            { typesMapping }, { typeMirrorRegistry }, { dbTypeRegistry },
        ).get()
        val lockManager: LockManager = entityLockManager
        val lockSpaceOperations: LockSpaceOperations = entityLockManager
        // Built over lockManager, so the entity locks it takes end with the transaction, as the
        // tests expect.
        val entityLockService: EntityLockService = LockingSessionFactory.create({ lockSpaceProvider }, { lockManager }).get()
        val lockRequestSink: LockRequestSink = LockManagerFactory.create(Provider { lockManager }).get()
        // The value converter given here turns a SingleFieldReference into its key, which is why a
        // reference and its bare key are expected to compare equal.
        val lockRequestFactory: LockRequestFactory =
            ValueLockConverterFactory.create({ valueConverter }, { dbOrderComparator }).get()
        val dbValueComparator: DbValueComparator = dbOrderComparator

        /** Whether this session may lock the values now: takes the lock and frees it at once. */
        fun canLock(space: QName, values: Map<QName, Any>, mode: LockMode = LockMode.EXCLUSIVE): Boolean =
            runCatching { lockSpaceOperations.lock(space, values, mode).close() }.isSuccess
    }
}

/**
 * Prints the tests' scenarios with the answers the sessions give; each transaction-bound section
 * commits or rolls back the first session's transaction, so the next section starts with no such
 * lock held.
 */
fun main() {
    val host = ExampleHost()
    val first = host.Session()
    val second = host.Session()
    val item = itemRef("0001")
    // The items space has only the Ref field, so this map is a full lock key for it.
    val itemLock = mapOf(refField.en() to item)

    println("Lock space lookup")
    println("  main space of ${items}: ${first.lockSpaceProvider.getByType(items).name().en().fullName}")
    println("  spaces of ${items}: ${first.lockSpaceProvider.listByType(items).map { it.lockName() }}")
    println("  by Russian name Справочник.КодыТоваров: ${first.lockSpaceProvider.getByName(QName("Справочник", "КодыТоваров")).lockName()}")

    println("LockManager: transaction-bound locks")
    first.lockManager.lockItem(item)
    // Held by the first session until the commit below, along with the item lock.
    first.lockManager.lockItem(priceRef(item, LocalDateTime.of(2026, 1, 1, 0, 0)))
    println("  first session locked $item; second session may lock it: ${second.canLock(itemsSpace.name().en(), itemLock)}")
    first.transaction.commit()
    println("  after commit, second session may lock it: ${second.canLock(itemsSpace.name().en(), itemLock)}")

    println("EntityLockService: entity write locks")
    first.entityLockService.validate(items, itemState(item, "A-1"), itemState(item, "A-2"))
    println("  validate, code A-1 -> A-2; second session may lock code A-1: " +
        "${second.canLock(codesSpace.name().en(), mapOf(codeField.en() to "A-1"))}, A-2: " +
        "${second.canLock(codesSpace.name().en(), mapOf(codeField.en() to "A-2"))}, A-3: " +
        "${second.canLock(codesSpace.name().en(), mapOf(codeField.en() to "A-3"))}")
    // The rollback releases validate's locks, so the commit section starts with none held.
    first.transaction.rollback()
    first.entityLockService.commit(items, null, itemState(item, "A-3"))
    println("  commit of a new entity with code A-3; second session may lock A-3: " +
        "${second.canLock(codesSpace.name().en(), mapOf(codeField.en() to "A-3"))}")
    first.transaction.commit()

    println("LockSpaceOperations: handle locks")
    // Held until close, whatever the transaction does.
    val handle = first.lockSpaceOperations.lock(codesSpace.name().en(), codeField.en(), "B-1")
    println("  handle holds code B-1; second session may lock it: ${second.canLock(codesSpace.name().en(), mapOf(codeField.en() to "B-1"))}")
    handle.close()
    println("  after close: ${second.canLock(codesSpace.name().en(), mapOf(codeField.en() to "B-1"))}")

    println("LockRequestSink and LockEntry")
    val entry = LockEntry(EntityLockType(), codesSpace, DataLockMode.SHARED, arrayOf("C-1"))
    first.lockRequestSink.submit(IG5ReadableCollection { listOf(entry).iterator() })
    println("  submitted a SHARED entry for code C-1; second session may lock it SHARED: " +
        "${second.canLock(codesSpace.name().en(), mapOf(codeField.en() to "C-1"), LockMode.SHARED)}, EXCLUSIVE: " +
        "${second.canLock(codesSpace.name().en(), mapOf(codeField.en() to "C-1"))}")
    // The entry is read after the commit, because its values come from the entry itself and not
    // from any lock.
    first.transaction.commit()
    println("  entry value by Russian name Код: ${entry.value(codeField.ru())}; values by name: ${entry.valuesByName()}")

    println("Database order")
    println("  compare(\"apple\", \"Banana\") = ${first.dbValueComparator.compare("apple", "Banana")}, " +
        "isEqual(1, 1.0) = ${first.dbValueComparator.isEqual(1, 1.0)}, " +
        "hashOf(1) == hashOf(1.00): ${first.dbValueComparator.hashOf(1) == first.dbValueComparator.hashOf(1.00)}")
    // References print the key order and key equality that the lock request factory uses.
    println("  references: compare(0001, 0002) = ${first.lockRequestFactory.compare(item, itemRef("0002"))}, " +
        "isEqual(0001, 0001) = ${first.lockRequestFactory.isEqual(item, itemRef("0001"))}")
}
