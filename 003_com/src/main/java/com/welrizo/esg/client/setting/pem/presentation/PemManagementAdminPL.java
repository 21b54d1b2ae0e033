/*
 * Presentation layer for PEM management administrator settings. It forwards get and update to an
 * injected facade using a UserContext supplied by the caller. getAllIPs instead uses this bean's
 * own getUserContext.
 */
package com.welrizo.esg.client.setting.pem.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.pem.dto.PemManagementAdminDTO;
import com.welrizo.esg.common.setting.pem.facade.PemManagementAdminFacade;

import java.util.List;

public class PemManagementAdminPL extends BasePL {

    /**
     * Null until injected. Each forwarding method dereferences it through the getter.
     */
    private PemManagementAdminFacade pemManagementAdminFacade = null;



    public PemManagementAdminFacade getPemManagementAdminFacade() {
        return pemManagementAdminFacade;
    }



    public void setPemManagementAdminFacade(PemManagementAdminFacade pemManagementAdminFacade) {
        this.pemManagementAdminFacade = pemManagementAdminFacade;
    }

    /**
     * Both get and update use the caller's context rather than getUserContext.
     */
    public PemManagementAdminDTO getPemManagementAdmin(UserContext userContext){        
        return getPemManagementAdminFacade().getPemManagementAdmin(userContext);
    }

    public PemManagementAdminDTO updatePemManagementAdmin(PemManagementAdminDTO pemManagementAdminDTO, UserContext userContext){
        return getPemManagementAdminFacade().updatePemManagementAdmin(pemManagementAdminDTO,userContext); 
    }
    
    /**
     * Lists addresses for the bean's own current user context.
     */
    public List<String> getAllIPs() {
        return getPemManagementAdminFacade().getAllIPs(getUserContext());
    }
}
