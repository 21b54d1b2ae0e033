package com.welrizo.esg.common.validation.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.validation.dto.ListRcptValidationConfigDTO;

import java.util.List;

/**
 * Recipient validation by list. Every call takes the caller's UserContext, and delete, add and
 * update each return the resulting list.
 */
@Facade
public interface ListRcptValidationConfigFacade {

    List<ListRcptValidationConfigDTO> getListRcptValidationConfigs(UserContext userContext);

    List<ListRcptValidationConfigDTO> deleteListRcptValidationConfigById(String uid, UserContext userContext);

    List<ListRcptValidationConfigDTO> addRcptValidationConfig(ListRcptValidationConfigDTO rcptValidationConfigDTO, UserContext userContext);

    List<ListRcptValidationConfigDTO> updateRcptValidationConfig(ListRcptValidationConfigDTO rcptValidationConfigDTO, UserContext userContext);
}
