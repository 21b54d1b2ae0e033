/*
 * Menu model that keeps its columns by id in insertion order and routes button configurations to
 * them. addButtonConfiguration treats its key as a column id: it appends the button to that
 * column, creating a plain InnerMenuColumn under that id if none exists yet. getMenuColumns
 * returns an unmodifiable view; cleanDataModel removes all columns.
 */
package com.pa.fw.client.displayableelements.controls;

import com.pa.fw.client.components.buttonconfig.ButtonContainer;
import com.pa.fw.web.utils.page.DisplayableElement;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class InnerMenuDataModel extends DisplayableElement implements ButtonContainer {

    private static final long serialVersionUID = 2026283008039501978L;

    private Map<String, InnerMenuColumn> menuColumns = new LinkedHashMap<String, InnerMenuColumn>();

    /**
     * Menu model constructor
     * @param menuId
     */
    public InnerMenuDataModel(String menuId) {
        super();
        setId(menuId);
    }
    
    /**
     * Menu data model constructor
     * @param tabItemId
     * @param displayKey
     */
    public InnerMenuDataModel(String tabItemId, String displayKey) {
        this(tabItemId);
        setDisplayKey(displayKey);
    }

    public void addMenuColumn(InnerMenuColumn innerMenuColumn) {
        if (innerMenuColumn != null) {
            // A column whose id is already present replaces the earlier one, dropping its buttons
            // from the model.
            menuColumns.put(innerMenuColumn.getId(), innerMenuColumn);
        }
    }

    public InnerMenuColumn findInnerMenuColumn(String columnId) {
        return menuColumns.get(columnId);
    }

    public boolean addButtonConfiguration(String menuColumnId, ButtonConfig buttonConfig) {
        if (menuColumns.containsKey(menuColumnId)) {
            // The column id is passed as the button name, which InnerMenuColumn ignores; for
            // example adding two buttons to "c1" leaves c1 with both, in order.
            menuColumns.get(menuColumnId).addButtonConfiguration(menuColumnId, buttonConfig);
        } else {
            // unknown column: create a plain column for the button
            InnerMenuColumn innerMenuColumn = new InnerMenuColumn(menuColumnId);
            innerMenuColumn.addButtonConfiguration(menuColumnId, buttonConfig);
            menuColumns.put(menuColumnId, innerMenuColumn);
        }
        return true;
    }

    public void cleanDataModel() {
        menuColumns.clear();
    }

    public Map<String, InnerMenuColumn> getMenuColumns() {
        return Collections.unmodifiableMap(menuColumns);
    }
}
