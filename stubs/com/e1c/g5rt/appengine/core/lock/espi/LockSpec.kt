// Stand-in for the engine's lock SPI (com.e1c.g5rt.appengine.core.lock.espi): a lock on a space, field by field.
package com.e1c.g5rt.appengine.core.lock.espi

enum class LockMode { EXCLUSIVE, SHARED }

data class LockSpec(val space: String, val ranges: Map<String, RangeSpec>)

data class RangeSpec(val value: Any) {
    companion object {
        @JvmStatic
        fun newEqualInstance(value: Any) = RangeSpec(value)
    }
}
