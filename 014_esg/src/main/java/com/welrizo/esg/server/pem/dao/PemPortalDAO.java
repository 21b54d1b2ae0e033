/*
 * Data access contract for portal settings: read them into a PemPortalDTO, guided by a boolean
 * flag, and write one back, returning a status string.
 */
package com.welrizo.esg.server.pem.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.PemPortalDTO;

public interface PemPortalDAO {
    public PemPortalDTO getPemPortal(UserContext userContext,boolean showButton);
    public String updatePemPortal(PemPortalDTO pemPortalDTO, UserContext userContext);
}
