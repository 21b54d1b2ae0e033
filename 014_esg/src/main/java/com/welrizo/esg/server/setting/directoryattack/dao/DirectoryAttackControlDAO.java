/*
 * Data-access contract that loads and saves the directory attack control settings; the update
 * returns a result string.
 */
package com.welrizo.esg.server.setting.directoryattack.dao;

import com.welrizo.esg.common.setting.directoryattack.dto.DirectoryAttackControlDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

public interface DirectoryAttackControlDAO extends BaseDAO {
	public DirectoryAttackControlDTO getDirectoryAttackControl();
	public String updateDirectoryAttackControl(DirectoryAttackControlDTO directoryAttackConfigDTO);
}
