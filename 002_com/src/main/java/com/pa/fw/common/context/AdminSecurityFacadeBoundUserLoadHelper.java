/*
 * Supplies an Admin by asking the security facade to load the one identified by a fixed key; both
 * the facade and the key must be set through the setters before getAdmin is called.
 */
package com.pa.fw.common.context;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.admin.facade.AdminSecurityFacade;

public class AdminSecurityFacadeBoundUserLoadHelper implements
		AdminLoadHelper {

	private AdminSecurityFacade<? extends Admin> adminSecurityFacade;
	private Long boundAdminKey;

	@Override
	public Admin getAdmin() {
		return adminSecurityFacade.loadAdmin(boundAdminKey);
	}

	public void setBoundAdminKey(Long boundAdminKey) {
		this.boundAdminKey = boundAdminKey;
	}

	public void setAdminSecurityFacade(
			AdminSecurityFacade<? extends Admin> adminSecurityFacade) {
		this.adminSecurityFacade = adminSecurityFacade;
	}

}
