package com.welrizo.esg.server.setting.pem.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.EndUserAuthenticationDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.util.List;

/**
 * The end user authentication entries kept by the config daemon. Failures are reported on the
 * user context.
 */
public interface EndUserAuthenticationDAO extends BaseDAO {

	/**
	 * All entries, or null when the daemon could not be read.
	 */
	List<EndUserAuthenticationDTO> getListRcptValidationConfigs(UserContext context);

	List<EndUserAuthenticationDTO> deleteListRcptValidationConfigById(String uid, UserContext context);

	List<EndUserAuthenticationDTO> addRcptValidationConfig(EndUserAuthenticationDTO dto, UserContext context);

	List<EndUserAuthenticationDTO> updateRcptValidationConfig(EndUserAuthenticationDTO dto, UserContext context);
}
