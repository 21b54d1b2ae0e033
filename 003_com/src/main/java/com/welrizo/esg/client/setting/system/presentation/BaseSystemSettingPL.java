/*
 * Generic base for the system-setting presentation classes, holding one injected
 * SystemSettingFacade that subclasses reach through getSystemFacade and must have set before use.
 */
package com.welrizo.esg.client.setting.system.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.system.facade.SystemSettingFacade;

public class BaseSystemSettingPL<T> extends BasePL<T> {

	private SystemSettingFacade systemFacade;

	public SystemSettingFacade getSystemFacade() {
		return systemFacade;
	}

	public void setSystemFacade(SystemSettingFacade systemFacade) {
		this.systemFacade = systemFacade;
	}
}
