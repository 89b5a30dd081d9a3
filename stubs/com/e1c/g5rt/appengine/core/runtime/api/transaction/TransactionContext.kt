// Stand-in for the engine runtime's transactions (com.e1c.g5rt.appengine.core.runtime.api.transaction): one per
// session; the host ends a transaction by commit() or rollback(), which run its callbacks once.
package com.e1c.g5rt.appengine.core.runtime.api.transaction

open class TransactionAdapter {
    open fun onCommit() {}

    open fun onRollback() {}
}

class TransactionContext {
    private var callbacks: MutableList<TransactionAdapter>? = null

    fun ensureStarted() {
        if (callbacks == null) callbacks = mutableListOf()
    }

    fun addCallback(callback: TransactionAdapter) {
        checkNotNull(callbacks) { "No transaction is running" }.add(callback)
    }

    fun commit() = end(TransactionAdapter::onCommit)

    fun rollback() = end(TransactionAdapter::onRollback)

    private fun end(event: (TransactionAdapter) -> Unit) {
        val ending = callbacks ?: return
        callbacks = null
        ending.forEach(event)
    }
}
