package com.welrizo.esg.common.admin;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.AdminLoadHelper;
import com.welrizo.esg.common.admin.facade.AdminFacade;

/**
 * Class of load admin user info
 * 
 */
public class EsgAdminLoadHelper implements AdminLoadHelper
{
	
	/**
	 * Set only through setAdminFacade; the no-arg constructor leaves it null.
	 */
	private AdminFacade adminFacade;
	
	public EsgAdminLoadHelper()
	{
	}
	
	/**
	 * Builds a new Admin on every call, without using adminFacade.
	 */
	public Admin getAdmin()
	{
		Admin admin = new Admin();
		admin.setName("abc");
		
		return admin;
	}

	/**
	 * @param adminFacade the adminFacade to set
	 */
	public void setAdminFacade(AdminFacade adminFacade) {
		this.adminFacade = adminFacade;
	}

	/**
	 * @return the adminFacade
	 */
	public AdminFacade getAdminFacade() {
		return adminFacade;
	}
}
