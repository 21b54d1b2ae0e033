/*
 * Keeps a row's values in a map whose get falls back to the row config's default value when the
 * stored value is null. That covers both keys that are absent and keys mapped to null. Every other
 * map operation passes straight through to the supplied map, so containsKey, values and entrySet
 * still show the nulls and missing keys.
 */
package com.pa.fw.client.util.table;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Row can be defaulted when no value is present for the receiver
 * This row defaults in the get if a value is null
 */
public class DefaultedRowPDM extends RowPDM {

    public DefaultedRowPDM() {
    }

    public DefaultedRowPDM(final Map<String, Comparable<?>> info,final RowPDMConfig rowPDMConfig) {
        super(info,rowPDMConfig);
    }

    public DefaultedRowPDM(final Map<String, Comparable<?>> info) {
        super(info);
    }

    /**
     * Wraps the incoming map instead of copying it, so writes made through the wrapper land in the
     * caller's map and later changes to that map are visible here.
     */
    @Override
    public void setRowData(Map<String, Comparable<?>> rowData) {

        // create a map wrapper
        Map<String, Comparable<?>> defaultedMap = new Map<String, Comparable<?>>() {

            Map<String, Comparable<?>> internalMap = rowData; 

            @Override
            public int size() {
                return internalMap.size();
            }

            @Override
            public boolean isEmpty() {
                return internalMap.isEmpty();
            }

            @Override
            public boolean containsKey(Object key) {
                return internalMap.containsKey(key);
            }

            @Override
            public boolean containsValue(Object value) {
                return internalMap.containsValue(value);
            }

            // getConfig() is called at each lookup, so the default reflects the row's config at
            // read time. For example, with stored values {"a": 1}, get("a") returns 1 and get("b")
            // returns the config's default value.
            @Override
            public Comparable get(Object key) {
                Comparable value = internalMap.get(key);
                if (value != null) {
                    return value;
                }
                return getConfig().getDefaultValue();
            }

            @Override
            public Comparable put(String key, Comparable value) {
                return internalMap.put(key, value);
            }

            @Override
            public Comparable remove(Object key) {
                return internalMap.remove(key);
            }

            @Override
            public void putAll(Map<? extends String, ? extends Comparable<?>> t) {
                internalMap.putAll(t);
            }

            @Override
            public void clear() {
                internalMap.clear();
            }

            @Override
            public Set<String> keySet() {
                return internalMap.keySet();
            }

            @Override
            public Collection<Comparable<?>> values() {
                return internalMap.values();
            }

            @Override
            public Set<java.util.Map.Entry<String, Comparable<?>>> entrySet() {
                return internalMap.entrySet();
            }

        };
        // RowPDM receives the wrapper rather than the raw map, so its reads go through the
        // defaulting get.
        super.setRowData(defaultedMap);
    }

}
