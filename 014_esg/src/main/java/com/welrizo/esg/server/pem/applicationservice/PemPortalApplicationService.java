package com.welrizo.esg.server.pem.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.PemPortalDTO;

import org.springframework.transaction.annotation.Transactional;

/**
 * This read-only transaction setting covers both methods, updatePemPortal included.
 */
@Transactional(readOnly = true)
public interface PemPortalApplicationService {
    public PemPortalDTO getPemPortal(UserContext userContext,boolean showButton);
    public String updatePemPortal(PemPortalDTO dto, UserContext userContext);   
}
