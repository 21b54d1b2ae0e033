package com.welrizo.esg.common.setting.report.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.report.dto.SiemSupportDTO;

@Facade
public interface SiemSupportFacade {

    /**
     * @param userContext
     * @return SiemSupportDTO
     */
    SiemSupportDTO getSiemSupportDTO(UserContext userContext);

    /**
     * @param siemSupportDTO
     * @return SiemSupportDTO
     */
    SiemSupportDTO saveSiemSupportDTO(SiemSupportDTO siemSupportDTO, UserContext userContext);

    /**
     * @param dto
     * @return whether the test message was sent
     */
    boolean sendTestMessage(SiemSupportDTO dto, UserContext userContext);
}
