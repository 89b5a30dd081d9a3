// Stand-in for the data layer's collator (com.e1c.g5.datalayer.misc).
package com.e1c.g5.datalayer.misc

import java.text.Collator
import java.util.Locale

fun createDefaultCollator(): Collator = Collator.getInstance(Locale.ROOT)
