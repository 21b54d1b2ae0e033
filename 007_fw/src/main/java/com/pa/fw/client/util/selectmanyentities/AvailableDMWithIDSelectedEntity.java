/*
 * Wraps a dm that carries an id as a selectable entry. The id is turned into a string with
 * String.valueOf to serve as the selection value, and SelectedItemUtils builds the label from the
 * dm.
 */
package com.pa.fw.client.util.selectmanyentities;

import com.pa.fw.common.dm.BaseDMWithId;
import com.pa.fw.common.selection.SelectedItemUtils;

public class AvailableDMWithIDSelectedEntity<T extends BaseDMWithId<?>> extends AvailableSelectedEntityPDM<T> {
    
    public AvailableDMWithIDSelectedEntity(T dm) {
        super(dm);
    }

    @Override
    public String getIDValue() {
        return String.valueOf(getDm().getId());
    }

    @Override
    public String getDisplayName() {
        return SelectedItemUtils.getSelectedItemLabel(getDm());
    }

}
