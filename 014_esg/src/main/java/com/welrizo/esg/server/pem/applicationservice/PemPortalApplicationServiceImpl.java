/*
 * Passes both portal operations unchanged to the injected PemPortalDAO, adding no logic of its
 * own. The read-only and writable transaction settings are declared on the interface, not here.
 * setPemPortalDAO must be called before either method, because each uses the field directly.
 */
package com.welrizo.esg.server.pem.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.PemPortalDTO;
import com.welrizo.esg.server.pem.dao.PemPortalDAO;

public class PemPortalApplicationServiceImpl implements
        PemPortalApplicationService {

    private PemPortalDAO pemPortalDAO;

    public PemPortalDAO getPemPortalDAO() {
        return pemPortalDAO;
    }

    public void setPemPortalDAO(PemPortalDAO pemPortalDAO) {
        this.pemPortalDAO = pemPortalDAO;
    }

    public PemPortalDTO getPemPortal(UserContext userContext,boolean showButton) {
        return pemPortalDAO.getPemPortal(userContext,showButton);
    }

    public String updatePemPortal(PemPortalDTO pemPortalDTO,
            UserContext userContext) {
        return pemPortalDAO.updatePemPortal(pemPortalDTO,userContext);
    }
}
