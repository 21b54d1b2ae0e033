/*
 * Declares the read and update operations for a personal allow list, both passing a
 * PersonalAllowListDTO together with the caller's UserContext.
 */
package com.welrizo.esg.common.setting.pem.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.pem.dto.PersonalAllowListDTO;

/**
 * Even the read method takes a PersonalAllowListDTO, so callers must build one before fetching.
 */
@Facade
public interface PersonalAllowListFacade {

    /**
     * @param personalAllowListDTO
     * @return personalAllowListDTO
     */
    PersonalAllowListDTO getPersonalAllowList(PersonalAllowListDTO personalAllowListDTO, UserContext userContext);

    /**
     * @param personalAllowListDTO
     * @return personalAllowListDTO
     */
    PersonalAllowListDTO updatePersonalAllowList(PersonalAllowListDTO personalAllowListDTO, UserContext userContext);
}
