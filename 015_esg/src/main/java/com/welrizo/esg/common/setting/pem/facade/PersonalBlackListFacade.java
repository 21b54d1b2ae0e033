/*
 * Declares the read and update operations for a personal block list, both passing a
 * PersonalBlackListDTO together with the caller's UserContext.
 */
package com.welrizo.esg.common.setting.pem.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.pem.dto.PersonalBlackListDTO;

/**
 * Even the read method takes a PersonalBlackListDTO, so callers must build one before fetching.
 */
@Facade
public interface PersonalBlackListFacade {

    /**
     * @param personalBlackListDTO
     * @return personalBlackListDTO
     */
    PersonalBlackListDTO getPersonalBlackList(PersonalBlackListDTO personalBlackListDTO, UserContext userContext);

    /**
     * @param personalBlackListDTO
     * @return personalBlackListDTO
     */
    PersonalBlackListDTO updatePersonalBlackList(PersonalBlackListDTO personalBlackListDTO, UserContext userContext);
}
