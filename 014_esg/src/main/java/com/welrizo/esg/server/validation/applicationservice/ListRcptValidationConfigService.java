package com.welrizo.esg.server.validation.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.validation.dto.ListRcptValidationConfigDTO;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * List recipient validation configure.
 * 
 */
@Transactional(readOnly=true)
public interface ListRcptValidationConfigService {
    /**
     * Get list recipient name and status.
     * 
     * @param context user context.
     * @return list recipient name
     */
    List<ListRcptValidationConfigDTO> getListRcptValidationConfigs(UserContext context);
    
    /**
     * Delete certain listRcpt by ListRcpt's id.
     * 
     * @param ListRcptId : listRcpt's id.
     * @param context user context.
     */
    List<ListRcptValidationConfigDTO> deleteListRcptValidationConfigById(String ListRcptId, UserContext context);
    
    
    /**
     * Add recipient validation.
     * 
     * @param rcptValidationConfigDTO ; recipient validation DTO.
     * @param context user context.
     */
    List<ListRcptValidationConfigDTO> addRcptValidationConfig(ListRcptValidationConfigDTO rcptValidationConfigDTO, UserContext context);
    
    /**
     * Update certain recipient name with new name.
     * 
     * @param rcptValidationConfigDTO; recipient validation Dto.
     * @param context user context.
     */
    List<ListRcptValidationConfigDTO> updateRcptValidationConfig(ListRcptValidationConfigDTO rcptValidationConfigDTO, UserContext context);
}
