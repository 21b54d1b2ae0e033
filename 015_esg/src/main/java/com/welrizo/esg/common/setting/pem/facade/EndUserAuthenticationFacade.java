/*
 * Declares the operations on recipient validation configs, each taking the caller's UserContext
 * and answering with a list of EndUserAuthenticationDTO; deletion is keyed by a domain name
 * string, while add and update take a whole DTO.
 */
package com.welrizo.esg.common.setting.pem.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.pem.dto.EndUserAuthenticationDTO;

import java.util.List;

@Facade
public interface EndUserAuthenticationFacade {


    /**
     * @param userContext
     * @return List<EndUserAuthenticationDTO>
     */
    List<EndUserAuthenticationDTO> getListRcptValidationConfigs(UserContext userContext);

    /**
     * @param domainName
     * @param userContext
     * @return List<EndUserAuthenticationDTO>
     */
    List<EndUserAuthenticationDTO> deleteListRcptValidationConfigById(String domainName, UserContext userContext);

    /**
     * @param rcptValidationConfig
     * @param userContext
     * @return List<EndUserAuthenticationDTO>
     */
    List<EndUserAuthenticationDTO> addRcptValidationConfig(EndUserAuthenticationDTO rcptValidationConfig, UserContext userContext);

    /**
     * Update has the same signature as add: one config DTO plus the user context in, a list of
     * DTOs out.
     */
    List<EndUserAuthenticationDTO> updateRcptValidationConfig(EndUserAuthenticationDTO rcptValidationConfig, UserContext userContext);
}
