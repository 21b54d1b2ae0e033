package com.welrizo.esg.server.validation.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.validation.dto.ListRcptValidationConfigDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.util.List;

/**
 * List recipient validation configure.
 * 
 */
public interface ListRcptValidationConfigDAO extends BaseDAO {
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
