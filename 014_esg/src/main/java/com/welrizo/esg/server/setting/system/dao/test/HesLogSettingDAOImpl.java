/*
 * Fixed-answer settings access: reading always yields a new DTO with the log disabled, and writing
 * stores nothing but marks the given DTO with error code 90.
 */
package com.welrizo.esg.server.setting.system.dao.test;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.HesLogSettingDTO;
import com.welrizo.esg.server.base.dao.ConfigDaemonBaseDaoImpl;
import com.welrizo.esg.server.setting.system.dao.HesLogSettingDAO;

public class HesLogSettingDAOImpl extends ConfigDaemonBaseDaoImpl implements HesLogSettingDAO {

    public HesLogSettingDTO getHesLogSettingDTO(UserContext uc) {
        HesLogSettingDTO dto = new HesLogSettingDTO();
        dto.setEnableHesLog(false);
        return dto;
    }

    public void setHesLogSettingDTO(HesLogSettingDTO hesLogSettingDTO, UserContext uc) {
        hesLogSettingDTO.setErrorCode(90L);
    }
}
