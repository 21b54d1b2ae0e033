package com.pa.fw.client.bb;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.web.utils.page.MenusConfig;

import java.util.Map;

/**
 *         Service mandated to calculate the landing page after an admin
 *         login
 */
public interface LandingPageCalculator {

	/**
	 * Calculate the landing page after a successful login
	 * @param loginUser - the logged in admin user 
	 * @param menusConfig
	 * @return
	 * 		Map containing the landing page URI and Id
	 */
	Map<String, String> calculateLandingPage(Admin loginUser, MenusConfig menusConfig);
}
