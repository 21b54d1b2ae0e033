/*
 * Serves code decode records from two in-memory maps that setCodeDecodes fills and init then
 * seals. setCodeDecodes walks the given records and all their children recursively, indexing each
 * one by family and by key and pointing each child at its parent. init sorts every family list and
 * wraps both maps as unmodifiable, so setCodeDecodes must run before init: afterwards the first
 * put into a wrapped map throws UnsupportedOperationException. Lookups answer from these maps,
 * while writes and the ordering, paging, example and property queries all throw
 * UnsupportedOperationException.
 */
package com.pa.fw.server.dao.codedecode;

import com.pa.fw.common.cdc.dm.CodeDecode;
import com.pa.fw.common.cdc.dm.CodeDecodeComperators;
import com.pa.fw.common.dm.Paging;
import com.pa.fw.common.dm.sorting.OrderByClause;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.dao.DataAccessException;
import org.springframework.dao.EmptyResultDataAccessException;

/**
 * 
 * An <b> in-memory (immutable) implementation </b> of the {@link CodeDecodeDao}.
 * 
 */
public class InMemoryCodeDecodeDaoImpl implements CodeDecodeDao {

    /**
     * Maps a family name to the records of that family at any depth of the tree, because
     * setCodeDecodes also indexes children here; init sorts each list and replaces this map with
     * an unmodifiable view.
     */
    private Map<String, List<CodeDecode>> viewByFamily = new HashMap<String, List<CodeDecode>>();

    /**
     * Maps each record's key to the record, children included; a later record with the same key
     * replaces the earlier one here, while both stay in their family lists.
     */
    private Map<String, CodeDecode> viewByKey = new HashMap<String, CodeDecode>(40);

    @Override
    public List<CodeDecode> findByFamily(String cdcFamily) {
        List<CodeDecode> l = viewByFamily.get(cdcFamily);
        // A family that was never indexed gives an immutable empty list rather than null.
        return l == null ? Collections.<CodeDecode> emptyList() : l;
    }

    @Override
    public CodeDecode findByFamilyAndExtraData(String family, String extraData) {
        return null;
    }

    @Override
    public List<CodeDecode> findByParentKey(String parentKey) throws DataAccessException {
        // Only records indexed by setCodeDecodes can be found, children included, so a child can
        // also serve as a parent key.
        CodeDecode parent = viewByKey.get(parentKey);
        if (parent == null) {
            // An unknown parent key throws EmptyResultDataAccessException with an expected size of
            // 1, instead of returning an empty list.
            throw new EmptyResultDataAccessException("Can't fetch parent code decode", 1);
        } else {
            return parent.getChildren();
        }
    }

    // ------------------------------------------------------------------------------------
    // The following WRITE methods are not supported
    // They will throw exceptions
    // ------------------------------------------------------------------------------------

    @Override
    public CodeDecode create(CodeDecode jpeCodeDecode) {
        throw new UnsupportedOperationException("The InMemoryCodeDecode implements an immutable code decode repository");
    }

    @Override
    public void delete(CodeDecode dm) {
        throw new UnsupportedOperationException("The InMemoryCodeDecode implements an immutable code decode repository");
    }

    @Override
    public int executeUpdate(String query) {
        throw new UnsupportedOperationException("The InMemoryCodeDecode implements an immutable code decode repository");
    }

    @Override
    public int executeUpdate(String query, Map<String, Object> params) {
        throw new UnsupportedOperationException("The InMemoryCodeDecode implements an immutable code decode repository");
    }

    @Override
    public List<CodeDecode> findAll() {
        // Copies the values into a new ArrayList, so the caller can change the result without
        // touching the map; the order follows HashMap iteration and is not sorted.
        Collection<CodeDecode> coll = viewByKey.values();

        ArrayList<CodeDecode> list = new ArrayList<CodeDecode>(coll);

        return list;
    }

    // ------------------------------------------------------------------------------------
    // Most of the following QUERY methods are not supported
    // They will throw exceptions
    // ------------------------------------------------------------------------------------

    @Override
    public List<CodeDecode> findAll(OrderByClause orderBy, Paging paging) {
        throw new UnsupportedOperationException("This InMemoryCodeDecode implementation doesn't support ordering");
    }

    @Override
    public List<CodeDecode> findAll(OrderByClause orderBy, long offset, int maxRows) {
        throw new UnsupportedOperationException("This InMemoryCodeDecode implementation doesn't support ordering");
    }

    @Override
    public List<CodeDecode> findAll(OrderByClause orderByClause) {
        throw new UnsupportedOperationException("This InMemoryCodeDecode implementation doesn't support ordering");
    }

    @Override
    public List<CodeDecode> findAll(long offset, int maxRows) {
        throw new UnsupportedOperationException("This InMemoryCodeDecode implementation doesn't support paging");
    }

    @Override
    public CodeDecode findByBusinessKeyProperties(CodeDecode jpeCodeDecode) {
        throw new UnsupportedOperationException("This InMemoryCodeDecode implementation doesn't support advanced queries");
    }

    @Override
    public List<CodeDecode> findByExample(CodeDecode example) {
        throw new UnsupportedOperationException("This InMemoryCodeDecode implementation doesn't support query by examples");
    }

    @Override
    public List<CodeDecode> findByExample(CodeDecode example, OrderByClause orderByClause) {
        throw new UnsupportedOperationException("This InMemoryCodeDecode implementation doesn't support query by examples");
    }

    @Override
    public List<CodeDecode> findByExample(CodeDecode example, OrderByClause orderByClause, long offset, int maxRows) {
        throw new UnsupportedOperationException("This InMemoryCodeDecode implementation doesn't support query by examples");
    }

    @Override
    public Long getCountByExample(CodeDecode example) {
        throw new UnsupportedOperationException("This InMemoryCodeDecode implementation doesn't support query by examples");
    }

    @Override
    public CodeDecode findByPK(Serializable cdcKey) {
        // Returns null for a key that was never loaded.
        return viewByKey.get(cdcKey);
    }

    @Override
    public Collection<CodeDecode> findByPropertiesValues(CodeDecode dateCreatedRepresentationObject, String... propertyNames) {
        throw new UnsupportedOperationException("This InMemoryCodeDecode implementation doesn't support advanced queries");
    }

    @Override
    public CodeDecode findByUniqueProperties(CodeDecode cdcUniquePropertiesRepresentative) {
        throw new UnsupportedOperationException("This InMemoryCodeDecode implementation doesn't support advanced queries");
    }

    @Override
    public Long getCount() {
        // Counts distinct keys, children included, so records that share a key are counted once.
        return Long.valueOf(viewByKey.size());
    }

    @Override
    public boolean isDMAlreadyExists(CodeDecode dataModelObject) {
        throw new UnsupportedOperationException("This InMemoryCodeDecode implementation doesn't support advanced queries");
    }

    @Override
    public CodeDecode update(CodeDecode jpeCodeDecode) {
        throw new UnsupportedOperationException("The InMemoryCodeDecode implements an immutable code decode repository");
    }

    // ------------------------------------------------------------------------------------
    // IoC methods
    // ------------------------------------------------------------------------------------

    public void setCodeDecodes(List<CodeDecode> codes) {
        // Example: a record A of family F with children B and C of family G gives F=[A], G=[B, C],
        // keys A, B and C, and parent A on B and C. Calling this twice with the same records
        // appends them to their family lists a second time.
        for (CodeDecode cdc : codes) {
            String family = cdc.getFamily();
            List<CodeDecode> currFamily = viewByFamily.get(family);
            if (currFamily == null) {
                currFamily = new ArrayList<CodeDecode>();
                viewByFamily.put(family, currFamily);
            }
            currFamily.add(cdc);
            viewByKey.put(cdc.getKey(), cdc);
            List<CodeDecode> children = cdc.getChildren();
            for (CodeDecode currChild : children) {
                // Parents are linked before the recursion below, so each child has its parent set
                // by the time its own children are indexed.
                currChild.setParent(cdc);
            }
            if (children.size() != 0) {
                // Recurses once per level of the tree, so the children must form a tree: a record
                // that is its own descendant would make the recursion never end.
                setCodeDecodes(children);
            }
        }
    }

    public void init() {
        // Organize and protect views by family...
        for (List<CodeDecode> currFamily : viewByFamily.values()) {
            // Sorting happens once here, so findByFamily returns each family in the comparator's
            // order without sorting on every call.
            Collections.sort(currFamily, CodeDecodeComperators.getByFamilyOrderComparator());
        }
        viewByFamily = Collections.unmodifiableMap(viewByFamily);
        viewByKey = Collections.unmodifiableMap(viewByKey);
    }

}
