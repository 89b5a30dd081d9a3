// Stand-in for the data layer's value converters (com.e1c.g5.datalayer.mapping.g5specific); values need none here.
package com.e1c.g5.datalayer.mapping.g5specific

import com.e1c.g5.datalayer.mapping.IDbTypeRegistry

class G5ValueDbConverterProvider(val dbTypeRegistry: IDbTypeRegistry)
