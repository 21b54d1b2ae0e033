package com.welrizo.esg.server.setting.pem.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.pem.dto.PersonalAllowListDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.io.IOException;

/**
 * @Description This interface provides access for managing PEM
 *              personal allow list information.
 *              
 */
public interface PersonalAllowListDAO extends BaseDAO {

	/**
	 * @Description Get all personal allow targets, include sender's blacklist,
	 *              recipient whitelist and recipient blacklist
	 * @param personalAllowListDTO
	 * @param context
	 */
	public PersonalAllowListDTO getPersonalAllowList(
			PersonalAllowListDTO personalAllowListDTO, UserContext context);

	/**
	 * @Description Update all personal allow targets, include sender's
	 *              blacklist, recipient whitelist and recipient blacklist
	 * @param personalAllowListDTO
	 * @param context
	 * @throws IOException
	 */
	public PersonalAllowListDTO updatePersonalAllowList(
			PersonalAllowListDTO personalAllowListDTO, UserContext context) throws IOException;

}
