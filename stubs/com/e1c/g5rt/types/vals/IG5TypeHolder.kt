// Stand-in for the engine's typed value (com.e1c.g5rt.types.vals).
package com.e1c.g5rt.types.vals

import com.e1c.g5rt.types.IG5Type

interface IG5TypeHolder {
    fun getG5Type(): IG5Type
}
