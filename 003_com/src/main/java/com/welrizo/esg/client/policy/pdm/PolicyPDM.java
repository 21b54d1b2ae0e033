/*
 * Page data model specialised to PolicyDTO, built either empty or around a given policy.
 */
package com.welrizo.esg.client.policy.pdm;

import com.pa.fw.web.pdm.BasePDM;
import com.welrizo.esg.common.policy.dto.PolicyDTO;

public class PolicyPDM extends BasePDM<PolicyDTO> {

    public PolicyPDM() {
        super();
    }

    public PolicyPDM(PolicyDTO dm) {
        super(dm);
    }
}
