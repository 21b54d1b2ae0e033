/*
 * Wraps a map of entity values as a selectable entry. The id and label are read from map keys, and
 * the entity type is the name given at construction. That name overrides the base class behaviour,
 * which would otherwise report the map's class name.
 */
package com.pa.fw.client.util.selectmanyentities;

import com.pa.fw.common.selection.SelectedItemUtils;
import com.pa.util.values.StringUtils;

import java.util.Map;

@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class AvailablePerspectiveSelectedEntity extends AvailableSelectedEntityPDM<Map<String, Object>> {
    private final String entityName;
    private final String additionalDisplay;
    
    public AvailablePerspectiveSelectedEntity(Map<String, Object> dm, String entityName) {
        super(dm);
        this.entityName = entityName;
        this.additionalDisplay = null;
    }
    
    public AvailablePerspectiveSelectedEntity(Map<String, Object> dm, String entityName, String additionalDisplay) {
        super(dm);
        this.entityName = entityName;
        this.additionalDisplay = additionalDisplay;
    }

    // A null map, or a map with no "id" entry, gives null. Otherwise the id value's toString() is
    // returned.
    @Override
    public String getIDValue() {
        if (getDm() != null) {
            Object id = getDm().get("id");
            if (id != null) {
                return id.toString();
            }
        }
        return null;
    }

    // A non-null "picklistDisplayLabel" entry wins outright. Otherwise SelectedItemUtils builds
    // the label from entityName and the map, and additionalDisplay is appended when
    // StringUtils.hasValue accepts it. For example, a built label "Acme" with additionalDisplay "
    // (closed)" gives "Acme (closed)".
    @Override
    public String getDisplayName() {
        if (getDm() != null && getDm().get("picklistDisplayLabel") != null) {
            return String.valueOf(((Map) getDm()).get("picklistDisplayLabel"));
        } else {
            if (StringUtils.hasValue(additionalDisplay)) {
                 return SelectedItemUtils.getSelectedItemLabel(entityName, getDm()) + additionalDisplay;
            } else {
                return SelectedItemUtils.getSelectedItemLabel(entityName, getDm());
            }
        }
    }
    
    @Override
    public String getEntityType() {
        return entityName;
    }
}
