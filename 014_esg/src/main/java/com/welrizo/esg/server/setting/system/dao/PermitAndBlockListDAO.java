package com.welrizo.esg.server.setting.system.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.PermitAndBlockListDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

/**
 * Reads, replaces and clears the permit and block lists. Every call takes the caller's user
 * context.
 */
public interface PermitAndBlockListDAO extends BaseDAO {
	/**
	 * set the value
	 * 
	 * @param dto
	 * @param isApi
	 * @param uc
	 */
	public void setPermitAndBlockListDTO(PermitAndBlockListDTO dto,
			boolean isApi, UserContext uc);

	/**
	 * get the permit and block lists
	 * 
	 * @param uc
	 */
	public PermitAndBlockListDTO getPermitAndBlockListDTO(UserContext uc);

	/**
	 * delete all objects
	 * 
	 * @param uc
	 */
	public void clearDynamicList(UserContext uc);

}
