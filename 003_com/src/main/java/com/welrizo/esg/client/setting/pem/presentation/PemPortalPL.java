/*
 * Presentation layer for PEM portal settings. It forwards reads and updates to the injected facade
 * with the current user context.
 */
package com.welrizo.esg.client.setting.pem.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.pem.facade.PemPortalFacade;
import com.welrizo.esg.common.setting.pem.dto.PemPortalDTO;

public class PemPortalPL extends BasePL {

    private PemPortalFacade pemPortalFacade = null;

    public PemPortalFacade getPemPortalFacade() {
        return pemPortalFacade;
    }

    public void setPemPortalFacade(PemPortalFacade pemPortalFacade) {
        this.pemPortalFacade = pemPortalFacade;
    }

    /**
     * Reads the field directly rather than through the getter. The onlyPemButton flag is passed
     * unchanged to narrow what the facade returns.
     */
    public PemPortalDTO getPemPortal(boolean onlyPemButton) {
    	return pemPortalFacade.getPemPortal(getUserContext(), onlyPemButton);
    }
    
    /**
     * The String result is whatever the facade reports.
     */
    public String updatePemPortal(PemPortalDTO pemPortalDTO) {
    	return pemPortalFacade.updatePemPortal(pemPortalDTO, getUserContext());
    }

}
