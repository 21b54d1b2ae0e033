/*
 * Wraps an end-user authentication DTO so that lists of these wrappers can be sorted by the DTO's
 * name through Comparable.
 */
package com.welrizo.esg.client.setting.pem.pdm;

import com.pa.fw.web.pdm.BasePDM;
import com.welrizo.esg.common.setting.pem.dto.EndUserAuthenticationDTO;

/**
 * Orders by DM name ascending; objects without a comparable name sort after named ones and
 * compare equal to each other.
 */
public class EndUserAuthenticationPDM extends
        BasePDM<EndUserAuthenticationDTO> implements Comparable {
    
    public EndUserAuthenticationPDM() {
        
    }
    
    public EndUserAuthenticationPDM(EndUserAuthenticationDTO dm) {
        super(dm);
    }
    
    @Override
    public int compareTo(Object o) {
        // A null argument or one of another type yields -1, so this object is treated as the
        // smaller one.
        if ((o == null) || !(o instanceof EndUserAuthenticationPDM)) {
            return -1;
        }
        EndUserAuthenticationPDM that = (EndUserAuthenticationPDM) o;
        boolean thisNamed = getDm() != null && getDm().getName() != null;
        boolean thatNamed = that.getDm() != null && that.getDm().getName() != null;
        
        if (!thisNamed || !thatNamed) {
            // When both lack a name the result is 0. When only one has a name, that one gets -1.
            return thisNamed == thatNamed ? 0 : (thisNamed ? -1 : 1);
        }
        else {
            // Negating the reversed comparison keeps the ascending order. For "a" vs "b",
            // "b".compareTo("a") is 1, negated to -1.
            return 0 - that.getDm().getName().compareTo(getDm().getName());
        }
    }
}
