/*
 * Declares the data-access contract for third-party entries: reading, saving, deleting by a list
 * of oids, and moving an entry. Each operation takes the caller's UserContext.
 */
package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.ThirdPartyDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.util.List;

public interface ThirdPartyDAO extends BaseDAO {

	/**
	 * toWhiteList is passed as a String rather than a boolean.
	 */
	public ThirdPartyDTO moveThirdPartys(String objname, String oid,
			String toWhiteList, UserContext userCtx);

	public ThirdPartyDTO getThirdPartyDTO(UserContext userCtx);

	public ThirdPartyDTO deleteThirdPartyDTOs(List<String> oids,
			UserContext userCtx);

	public void setThirdPartyDTO(ThirdPartyDTO dto, UserContext userCtx);
}
