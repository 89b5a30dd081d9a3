// Stand-in for the query engine's value slicer (com.e1c.g5.treesql.execution.impl.valuesource): a value's part in
// one column of its field.
package com.e1c.g5.treesql.execution.impl.valuesource

import com.e1c.g5.datalayer.mapping.DbFieldEssence
import com.e1c.g5.datalayer.mapping.IDbFieldEssence
import com.e1c.g5.datalayer.mapping.IDbTypeRegistry
import com.e1c.g5.datalayer.mapping.g5specific.G5ValueDbConverterProvider
import com.e1c.g5.datalayer.mapping.typemapping.ITypesMapping
import com.e1c.g5.datalayer.typemirrors.BaseValueConverter
import com.e1c.g5.datalayer.typemirrors.TypeMirror
import com.e1c.g5rt.types.IG5Type

class ValueSlicer(
    private val typesMapping: ITypesMapping,
    private val typeMap: Map<IG5Type, TypeMirror>,
    private val baseValueConverter: BaseValueConverter<IG5Type>,
    private val converterProvider: G5ValueDbConverterProvider,
    private val dbTypeRegistry: IDbTypeRegistry,
) {
    /** The value's type code, its base value for its own type, or the empty value of another type. */
    fun slice(value: Any?, essence: IDbFieldEssence): Any? {
        val mirror = (essence as DbFieldEssence).mirror
            ?: return typeMap.values.firstOrNull { it.type.isInstance(value) }?.code
        return baseValueConverter.toBase(if (mirror.type.isInstance(value)) value else mirror.type.defaultValue)
    }
}
