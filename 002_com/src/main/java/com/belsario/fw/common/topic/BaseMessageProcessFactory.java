/*
 * Holds an object type and a version for subclasses to read. Neither value can change after
 * construction, and the version stays 0 unless the two-argument constructor is used.
 */
package com.belsario.fw.common.topic;

public abstract class BaseMessageProcessFactory {
    private final Object objectType;
    private int          version;

    public BaseMessageProcessFactory(final Object objectType) {
        this.objectType = objectType;
    }

    public BaseMessageProcessFactory(final Object objectType,
                                     final int version) {
        this.objectType = objectType;
        this.version = version;
    }

    public Object getObjectType() {
        return objectType;
    }

    public int getVersion() {
        return version;
    }
}
