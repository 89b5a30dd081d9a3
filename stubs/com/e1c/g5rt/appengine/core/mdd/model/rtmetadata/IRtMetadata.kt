// Stand-in for the engine's metadata model (com.e1c.g5rt.appengine.core.mdd.model.rtmetadata).
package com.e1c.g5rt.appengine.core.mdd.model.rtmetadata

import com.e1c.g5rt.appengine.core.mdd.model.id.RtMetadataPath

interface IRtMetadata

class RtMetadataHolder<T : IRtMetadata>(val path: RtMetadataPath, val metadata: IRtMetadata)
