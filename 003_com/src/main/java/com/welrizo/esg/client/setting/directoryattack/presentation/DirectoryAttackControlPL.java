/*
 * A presentation-layer delegate that forwards reads and updates of the directory attack control
 * settings to the injected facade, passing along the user context it gets from BasePL. The facade
 * must be set before either call, or the call fails with a NullPointerException.
 */
package com.welrizo.esg.client.setting.directoryattack.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.directoryattack.dto.DirectoryAttackControlDTO;
import com.welrizo.esg.common.setting.directoryattack.facade.DirectoryAttackControlFacade;

public class DirectoryAttackControlPL extends BasePL {

	private DirectoryAttackControlFacade directoryAttackControlFacade;

	public DirectoryAttackControlFacade getDirectoryAttackControlFacade() {
		return directoryAttackControlFacade;
	}

	public void setDirectoryAttackControlFacade(
			DirectoryAttackControlFacade directoryAttackControlFacade) {
		this.directoryAttackControlFacade = directoryAttackControlFacade;
	}

	public DirectoryAttackControlDTO getDirectoryAttackControl() {
		return getDirectoryAttackControlFacade().getDirectoryAttackControl(getUserContext());
	}

	public String updateDirectoryAttackControl(DirectoryAttackControlDTO directoryAttackControl) {
		// Returns the facade's string result unchanged.
		return getDirectoryAttackControlFacade().updateDirectoryAttackControl(directoryAttackControl, getUserContext());
	}
}
