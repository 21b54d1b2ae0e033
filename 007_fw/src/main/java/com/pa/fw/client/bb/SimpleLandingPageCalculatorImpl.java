package com.pa.fw.client.bb;

import com.pa.fw.client.permissionService.PermissionService;
import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.web.utils.page.MenusConfig;
import com.pa.fw.web.utils.page.Page;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Implementation of the landing page calculator which run over a list of the pages to show
 */
public class SimpleLandingPageCalculatorImpl implements LandingPageCalculator {

	/**
	 * Key = Element ID checked for display permission
	 * Value = Landing Page ID
	 * <p/>
	 * The landing page must be defined in MenuConfig
	 */
	private Map<String, String> availableLandingPages = Collections.emptyMap();


	@Override
	public Map<String, String> calculateLandingPage(Admin loginUser, MenusConfig menusConfig) {
        // Use PermissionService to determine 
        // which page should be the account landing page

        String landingPageId = null;
        String landingPageURI = null;
        // A missing user or role sends the caller to "loginPage" without checking permissions.
        if (loginUser!=null && loginUser.getRole() != null) {
    		// Finds the landing page for this user.
    		if (null == landingPageId) {
    			Map.Entry<String, String> entry;
    			// The first permitted entry wins, so when several are allowed the result depends
    			// on the map's iteration order. If none is permitted, landingPageId stays null.
    			for (Iterator<Map.Entry<String, String>> iterator = availableLandingPages.entrySet().iterator(); iterator.hasNext();) {
    				entry = iterator.next();
    				if (PermissionService.isElementDisplayed(loginUser, entry.getKey())) {
    					landingPageId = entry.getValue();
    					break;
    				}
    			}
    		}
    	}
    	else {
            landingPageId = "loginPage";
        }
		
		// Any id without a Page in menusConfig, including the null id, falls through to the
		// security failure page.
		Page landingPage = (Page) menusConfig.getElementReference().get(landingPageId);
		if (landingPage != null) {
			landingPageURI = landingPage.getURI();
			 // Both replacements apply to every occurrence. For example, "/pages/home/main.jsp"
			 // becomes "home/main.jsf".
			 landingPageURI = landingPageURI.replace("/pages/", "");
			 landingPageURI = landingPageURI.replace(".jsp", ".jsf");
		}
		else {
			landingPageId = "securityFailurePage";
			landingPageURI = "securityError.jsf";
		}

        // The result always holds both keys, whichever branch ran.
        Map<String, String> result = new HashMap<String, String>(2);
        result.put("landingPageURI", landingPageURI);
        result.put("landingPageId", landingPageId);
        return result;
		
	}

	/**
	 * @param availableLandingPages
	 *            the availableLandingPages to set
	 */
	public void setAvailableLandingPages(Map<String, String> availableLandingPages) {
		this.availableLandingPages = availableLandingPages;
	}
	

}
