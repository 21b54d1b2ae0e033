package com.welrizo.esg.client.setting.pem.pdm;

import com.pa.fw.web.pdm.BasePDM;
import com.welrizo.esg.common.setting.pem.dto.EndUserAuthenticationDTO;

/**
 * Orders by DM name ascending; any object without a comparable name returns -1, placing this
 * object first.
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
        if ((o == null) || !(o instanceof EndUserAuthenticationPDM)) {
            return -1;
        }
        EndUserAuthenticationPDM that = (EndUserAuthenticationPDM) o;
        if (that.getDm() == null || getDm() == null) {
            return -1;
        }
        
        if (that.getDm().getName() == null || getDm().getName() == null) {
            return -1;
        }
        else {
            // Negated reverse comparison gives ascending order: this "a", that "b" yields -1.
            return 0 - that.getDm().getName().compareTo(getDm().getName());
        }
    }
}
