package com.welrizo.esg.common.setting.pem.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.pem.dto.EndUserControlDTO;

/**
 * The multiple account calls take no UserContext, unlike getEndUserControl and
 * updateEndUserControl; the feature state goes in as an int but comes back as a boolean.
 */
@Facade
public interface EndUserControlFacade {

    /**
     * @param userContext
     * @return endUserControlDTO
     */
    EndUserControlDTO getEndUserControl(UserContext userContext);

    /**
     * @param configDTO
     * @param userContext
     * @return endUserControlDTO
     */
    EndUserControlDTO updateEndUserControl(EndUserControlDTO configDTO, UserContext userContext);

    /**
     * Enable or disable the multiple account feature
     * 
     * @param state
     * @return true or false
     */
    boolean updateMultipleAccountFeature(int state);

    /**
     * @return multiple account feature status
     */
    boolean getMultAccFeatureState();
}
