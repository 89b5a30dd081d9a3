// Stand-in for the data layer's type mirror registry (com.e1c.g5.datalayer.typemirrors.spi): numbers each type it sees.
package com.e1c.g5.datalayer.typemirrors.spi

import com.e1c.g5.datalayer.typemirrors.TypeMirror
import com.e1c.g5rt.types.IG5Type
import java.util.concurrent.ConcurrentHashMap

interface ITypeMirrorRegistry<T> {
    fun getTypeMirror(type: T): TypeMirror

    fun getTypeMap(): Map<T, TypeMirror>
}

class TypeMirrorRegistry : ITypeMirrorRegistry<IG5Type> {
    private val mirrors = ConcurrentHashMap<IG5Type, TypeMirror>()

    @Synchronized
    override fun getTypeMirror(type: IG5Type): TypeMirror = mirrors.getOrPut(type) { TypeMirror(type, mirrors.size + 1) }

    override fun getTypeMap(): Map<IG5Type, TypeMirror> = mirrors
}
