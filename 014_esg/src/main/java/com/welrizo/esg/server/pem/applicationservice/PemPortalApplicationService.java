/*
 * Service contract for reading and writing the portal settings held in a PemPortalDTO; the boolean
 * on getPemPortal is passed through to the data layer, and updatePemPortal reports its outcome as
 * a string.
 */
package com.welrizo.esg.server.pem.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.PemPortalDTO;

import org.springframework.transaction.annotation.Transactional;

/**
 * This read-only transaction setting covers getPemPortal; updatePemPortal uses a writable transaction.
 */
@Transactional(readOnly = true)
public interface PemPortalApplicationService {
    public PemPortalDTO getPemPortal(UserContext userContext,boolean showButton);
    @Transactional(readOnly = false)
    public String updatePemPortal(PemPortalDTO dto, UserContext userContext);   
}
