/*
 * Declares data access for Siem support settings on top of BaseDAO, with reads, saves and test
 * messages each given a UserContext.
 */
package com.welrizo.esg.server.setting.report.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.report.dto.SiemSupportDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

public interface SiemSupportDAO extends BaseDAO {

	public SiemSupportDTO getSiemSupportDTO(UserContext uc);

	public SiemSupportDTO saveSiemSupportDTO(SiemSupportDTO dto, UserContext uc);

	public boolean sendTestMessage(SiemSupportDTO dto, UserContext uc);
}
