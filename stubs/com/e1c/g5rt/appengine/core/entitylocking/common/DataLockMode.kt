// Stand-in for the entity locking common API (com.e1c.g5rt.appengine.core.entitylocking.common).
package com.e1c.g5rt.appengine.core.entitylocking.common

enum class DataLockMode { EXCLUSIVE, SHARED }
