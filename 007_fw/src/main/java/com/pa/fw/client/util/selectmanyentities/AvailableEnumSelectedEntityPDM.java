/*
 * Wraps an enum constant as a selectable entry. The constant's name() serves as its id, and its
 * display name is whatever EnumTypeUtil.getEnumBundleKey returns for it.
 */
package com.pa.fw.client.util.selectmanyentities;

import com.pa.fw.client.EnumTypeUtil;

public class AvailableEnumSelectedEntityPDM<E extends Enum<?>> extends AvailableSelectedEntityPDM<E> {
    
    public AvailableEnumSelectedEntityPDM(E dm) {
        super(dm);
    }

    @Override
    public String getIDValue() {
        return getDm().name();
    }

    @Override
    public String getDisplayName() {
        return EnumTypeUtil.getEnumBundleKey(getDm());
    }

}
