package com.welrizo.esg.common.setting.exception.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.exception.dto.ExceptionControlDTO;

/**
 * Reads and replaces the exception-control settings as a whole DTO. Both calls take the caller's
 * UserContext, and the update returns a String result.
 */
@Facade
/**
 * The interface of the Exception Control.
 * 
 */
public interface ExceptionControlFacade {
    
    /**
     * To get the ExceptionControlDTO.
     * 
     * @param ctx the user context information.
     * @return the ExceptionControlDTO.
     */
     public ExceptionControlDTO getExceptionControl(UserContext ctx);
    
    /**
     * To update the ExceptionControlDTO.
     * 
     * @param vo the ExceptionControlDTO to update.
     * @param ctx the user context information.
     */
     public String updateExceptionControl(ExceptionControlDTO vo, UserContext ctx);
}
