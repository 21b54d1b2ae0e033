/*
 * Wraps a UserDirectoryDTO in the framework's BasePDM, either empty or around a given DTO.
 */
package com.welrizo.esg.client.setting.validation.pdm;

import com.pa.fw.web.pdm.BasePDM;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;

public class UserDirectoryPDM extends BasePDM<UserDirectoryDTO>{
	public UserDirectoryPDM() {
	}

	public UserDirectoryPDM(UserDirectoryDTO dm) {
		super(dm);
	}
}
