/*
 * Service contract for reading and updating the directory attack control settings as one
 * DirectoryAttackControlDTO; the update reports its outcome as a string.
 */
package com.welrizo.esg.server.setting.directoryattack.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.directoryattack.dto.DirectoryAttackControlDTO;

public interface DirectoryAttackControlService {
	public DirectoryAttackControlDTO getDirectoryAttackControl(UserContext userContext);
	public String updateDirectoryAttackControl(DirectoryAttackControlDTO directoryAttackConfigDTO,UserContext userContext);
}
