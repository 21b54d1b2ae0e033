package com.welrizo.esg.common.setting.pem.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.pem.dto.PemManagementAdminDTO;

import java.util.List;

/**
 * Get and update exchange a single PemManagementAdminDTO, while getAllIPs returns plain strings
 * meant to fill a dropdown list.
 */
@Facade
public interface PemManagementAdminFacade {

    /**
     * @param userContext
     * @return dto
     */
    PemManagementAdminDTO getPemManagementAdmin(UserContext userContext);

    /**
     * @param configDTO
     * @param userContext
     * @return dto
     */
    PemManagementAdminDTO updatePemManagementAdmin(PemManagementAdminDTO configDTO, UserContext userContext);

    /**
     * get All IPs for dropdown list.
     * 
     * @return the IPs
     */
    List<String> getAllIPs(UserContext userContext);
}
