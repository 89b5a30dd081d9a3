// Stand-in for the engine's qualified names (com.e1c.g5rt.types.utils): a name, and its English and Russian pair.
package com.e1c.g5rt.types.utils

data class QName(val namespace: String, val name: String) {
    val fullName: String
        get() = if (namespace.isEmpty()) name else "$namespace.$name"
}

data class QNames(private val en: QName, private val ru: QName) {
    fun en(): QName = en

    fun ru(): QName = ru
}
