/*
 * Backing bean that gives pages the locale-based help base path and the list of languages with
 * online help, read from a JNDI environment entry.
 */
package com.welrizo.esg.client.base.bb;

import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.welrizo.esg.utils.JndiAdminUtil;
import com.welrizo.esg.utils.LocaleUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Level;

@ViewMappings({
	@ViewMapping(view = "/login/pages/loginPage.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF")
	
	})
public class BBHelpOnline {
	public String getBaseHelpPath(){
		return LocaleUtil.getBaseHelpPath();
	}
	
	public List<String> getSupportedLan(){
		String supported_lans = (String) JndiAdminUtil.getInitialContectVariable("java:comp/env/onlineHelpLanguages", Level.DEBUG);
		// An unset or blank entry falls back to English and Simplified Chinese.
		if(supported_lans == null || supported_lans.trim().length() == 0) supported_lans = "en, zh_CN";
		// Splits on commas, trims each part and skips blank parts, so " en, ,fr" yields [en, fr].
		String[] strs = supported_lans.split(",");
		List<String> list = new ArrayList<String>();
		for(String str : strs){
			if(str == null || str.trim().length() == 0) continue;
			list.add(str.trim());
		}
		return list;
	}
}
