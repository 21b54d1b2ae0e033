/*
 * Declares how callers read the directory-attack settings for a UserContext and save an edited
 * DirectoryAttackControlDTO, which returns a String.
 */
package com.welrizo.esg.common.setting.directoryattack.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.setting.directoryattack.dto.DirectoryAttackControlDTO;

@Facade
public interface DirectoryAttackControlFacade {
	public DirectoryAttackControlDTO getDirectoryAttackControl(UserContext userContext);

	public String updateDirectoryAttackControl(DirectoryAttackControlDTO data,  UserContext userContext);
}
