/*
 * Passes both directory attack control calls straight to the DAO and drops the UserContext,
 * because the DAO methods do not take one.
 */
package com.welrizo.esg.server.setting.directoryattack.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.directoryattack.dto.DirectoryAttackControlDTO;
import com.welrizo.esg.server.setting.directoryattack.dao.DirectoryAttackControlDAO;

public class DirectoryAttackControlServiceImpl implements
		DirectoryAttackControlService {

	/**
	 * Must be set through setDirectoryAttackControlDAO before either service method runs; while it
	 * is null, both calls throw NullPointerException.
	 */
	private DirectoryAttackControlDAO directoryAttackControlDAO;
	
	public DirectoryAttackControlDTO getDirectoryAttackControl(UserContext userContext) {
		return directoryAttackControlDAO.getDirectoryAttackControl();
	}

	public String updateDirectoryAttackControl(DirectoryAttackControlDTO directoryAttackConfigDTO,UserContext userContext) {
		return directoryAttackControlDAO.updateDirectoryAttackControl(directoryAttackConfigDTO);
	}

	public DirectoryAttackControlDAO getDirectoryAttackControlDAO() {
		return directoryAttackControlDAO;
	}

	public void setDirectoryAttackControlDAO(
			DirectoryAttackControlDAO directoryAttackControlDAO) {
		this.directoryAttackControlDAO = directoryAttackControlDAO;
	}

}
