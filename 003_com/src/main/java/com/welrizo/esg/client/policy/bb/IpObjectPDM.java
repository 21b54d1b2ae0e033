/*
 * Wraps an IpObjectDTO in a BasePDM, built empty or around a given DTO.
 */
package com.welrizo.esg.client.policy.bb;

import com.pa.fw.web.pdm.BasePDM;
import com.welrizo.esg.common.setting.system.dto.IpObjectDTO;

class IpObjectPDM extends BasePDM<IpObjectDTO> {

    public IpObjectPDM() {
    }
    
    public IpObjectPDM(IpObjectDTO dm) {
        super(dm);
    }
}
