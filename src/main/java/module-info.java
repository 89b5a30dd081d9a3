/**
 * Declares the entity-locking runtime module. Its public package is open to every module that
 * reads it, while the package holding the factories and the classes they build is exported only to
 * application.runtime.server.
 */
module com.e1c.g5rt.appengine.core.entitylocking.runtime {
    exports com.e1c.g5rt.appengine.core.entitylocking.runtime;
    // Qualified export: other modules cannot refer to the internal classes, so only that one
    // module can use the factories.
    exports com.e1c.g5rt.appengine.core.entitylocking.runtime.internal to application.runtime.server;
    requires annotations;
    requires com.e1c.annotations;
    requires datalayer.misc;
    requires datalayer.mapping;
    requires datalayer.types;
    requires datalayer.views;
    requires datalayer.typemirrors;
    requires datalayer.typemirrors.g5;
    requires treesql.lang;
    requires com.e1c.g5rt.appengine.core.commons;
    requires com.e1c.g5rt.appengine.core.mdd.common;
    requires com.e1c.g5rt.appengine.core.mdd.model;
    requires com.e1c.g5rt.types;
    requires com.e1c.g5rt.utils.common;
    requires com.e1c.g5rt.appengine.core.cache.espi;
    requires com.e1c.g5rt.appengine.core.entity.common;
    requires com.e1c.g5rt.appengine.core.runtime.api;
    requires com.e1c.g5rt.appengine.core.lock.runtime;
    requires com.e1c.g5rt.appengine.core.lock.espi;
    requires kotlin.stdlib;
    requires com.e1c.g5rt.appengine.core.entitylocking.common;
    requires treesql.execution;
    requires com.e1c.g5rt.appengine.core.rtmetadata.api;
    requires com.e1c.g5rt.appengine.core.datalayer.runtime;

    requires java.compiler;
    requires com.google.common;
    // dagger supplies the Factory interface and javax.inject the Provider type that every factory
    // in the internal package uses.
    requires dagger;
    requires javax.inject;
    requires streamsupport_all;
}
