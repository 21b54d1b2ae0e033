/*
 * Abstract base for selectable entries that wrap a dm. Subclasses supply the id string and the
 * display name.
 */
package com.pa.fw.client.util.selectmanyentities;

import com.pa.fw.web.pdm.BasePDM;

public abstract class AvailableSelectedEntityPDM<T> extends BasePDM<T> {
    
    public AvailableSelectedEntityPDM() {
    }
    
    public AvailableSelectedEntityPDM(T dm) {
        super(dm);
    }

    public abstract String getIDValue();

    public abstract String getDisplayName();
    
    /**
     * By default the entity type is the runtime class name of the dm, so a null dm fails here.
     */
    public String getEntityType() {
        return getDm().getClass().getName();
    }
}
