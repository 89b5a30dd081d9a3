// Stand-in for the engine's readable collection (com.e1c.g5rt.types.collections.iface).
package com.e1c.g5rt.types.collections.iface

fun interface IG5ReadableCollection<T> : Iterable<T>
