/*
 * Declares reading and writing of the HES log settings, with the caller's UserContext passed to
 * both calls.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.HesLogSettingDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

public interface HesLogSettingDAO extends BaseDAO{
	public HesLogSettingDTO getHesLogSettingDTO(UserContext context);
	
	public void setHesLogSettingDTO(HesLogSettingDTO hesLogSettingDTO,UserContext context);
}
