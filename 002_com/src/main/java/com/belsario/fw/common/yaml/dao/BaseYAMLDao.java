package com.belsario.fw.common.yaml.dao;

import java.io.Serializable;
import java.util.Collection;
import java.util.Optional;

/**
 * Reads and writes one object of type T as YAML at a single file location. find returns empty when
 * nothing can be read.
 */
public interface BaseYAMLDao<T extends Serializable> {

    /**
     * Converts passed object to YAMl String
     * 
     * @param t
     *            object to convert
     * @return object as String in the YAMl format
     */
    String getAsString(T t);

    /**
     * Converts passed collection of objects to YAMl String array
     * 
     * @param t
     *            collection to convert
     * @return array as String in the YAMl format
     */
    String getAsString(Collection<T> t);

    /**
     * Read object from file system
     * 
     * @return wrapped in {@link Optional} object
     */
    Optional<T> find();

    /**
     * Create/persist object on file system
     * 
     * @param t
     *      object to persist
     * @return true if success otherwise false
     */
    boolean create(T t);

}
