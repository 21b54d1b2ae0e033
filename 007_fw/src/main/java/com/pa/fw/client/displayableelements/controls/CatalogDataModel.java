/*
 * Top-level container of catalog items keyed by their ids, kept in insertion order. Items are
 * added, removed or found by id and read back through an iterator over entries or a map, both
 * unmodifiable; cleanDataModel empties it.
 */
package com.pa.fw.client.displayableelements.controls;

import com.pa.fw.web.utils.page.DisplayableElement;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CatalogDataModel extends DisplayableElement {

    private static final long serialVersionUID = 7125873013295138487L;

    private Map<String, CatalogItem> catalogItems = new LinkedHashMap<String, CatalogItem>();

    public CatalogDataModel(String id, String displayKey) {
        setId(id);
        setDisplayKey(displayKey);
    }

    public void cleanDataModel() {
        catalogItems.clear();
    }

    /**
     * Returns false only for a null item; an item whose id is already present replaces the earlier
     * one in its position.
     */
    public boolean addCatalogItem(CatalogItem catalolItem) {

        if (catalolItem == null) {
            return false;
        }
        catalogItems.put(catalolItem.getId(), catalolItem);
        return true;
    }
    
    public boolean removeCatalogItem(CatalogItem catalolItem) {
        if (catalolItem == null) {
            return false;
        }
        // Removal goes by id, so any item with the same id is removed, and true is returned even
        // when nothing was stored.
        catalogItems.remove(catalolItem.getId());
        return true;
    }

    public CatalogItem findCatalogItem(String catalogItemId) {
        return catalogItems.get(catalogItemId);
    }

    public Iterator<Map.Entry<String, CatalogItem>> getCatalogItems() {
        return Collections.unmodifiableSet(catalogItems.entrySet()).iterator();
    }

    public Map<String, CatalogItem> getCatalogItemsMap() {
        return Collections.unmodifiableMap(catalogItems);
    }
}
