/*
 * Catalog node that can hold both child catalog items and named button configurations, so catalogs
 * can nest. Children are kept by id and buttons by name, each in a LinkedHashMap in insertion
 * order. Children are exposed only through unmodifiable views, while getButtons returns the live
 * map and setButtons replaces it outright.
 */
package com.pa.fw.client.displayableelements.controls;

import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.web.utils.page.DisplayableElement;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CatalogItem extends DisplayableElement implements ButtonContainer {

    private static final long serialVersionUID = 6544733205214151482L;

    private String catalogOwner;
    private String description;
    private String imageSrc;
    /**
     * Keyed by each child's getId(); a child with a repeated id replaces the earlier one.
     */
    private Map<String, CatalogItem> catalogItems = new LinkedHashMap<String, CatalogItem>();
    private Map<String, ButtonConfig> buttons = new LinkedHashMap<String, ButtonConfig>();

    /**
     * @param id
     * @param displayKey
     */
    public CatalogItem(String id, String displayKey) {
        super();
        setId(id);
        setDisplayKey(displayKey);
    }

    public boolean addButtonConfiguration(String buttonName, ButtonConfig buttonConfig) {
        // A repeated button name replaces the earlier config; always returns true.
        buttons.put(buttonName, buttonConfig);
        return true;
    }

    /**
     * @return the buttons
     */
    public Map<String, ButtonConfig> getButtons() {
        return buttons;
    }

    /**
     * @param buttons the buttons to set
     */
    public void setButtons(Map<String, ButtonConfig> buttons) {
        // After setButtons, addButtonConfiguration writes into the supplied map, so a null or
        // unmodifiable map makes that call throw.
        this.buttons = buttons;
    }

    /**
     * Returns false only when the item is null; otherwise adds it under its id.
     */
    public boolean addCatalogItem(CatalogItem catalolItem) {

        if (catalolItem == null) {
            return false;
        }
        catalogItems.put(catalolItem.getId(), catalolItem);
        return true;
    }
    
    public boolean removeCatalogItem(CatalogItem catalogItem) {
        if (catalogItem == null) {
            return false;
        }
        // Removes whatever child has the same id and returns true even if none was stored.
        catalogItems.remove(catalogItem.getId());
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

    public String getCatalogOwner() {
        return catalogOwner;
    }

    public void setCatalogOwner(String catalogOwner) {
        this.catalogOwner = catalogOwner;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * @return the imageSrc
     */
    public String getImageSrc() {
        return imageSrc;
    }

    /**
     * @param imageSrc the imageSrc to set
     */
    public void setImageSrc(String imageSrc) {
        this.imageSrc = imageSrc;
    }
}
