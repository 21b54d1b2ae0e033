/*
 * Wraps an already decoded path string in a File; nothing is opened or checked.
 */
package com.welrizo.esg.reporting.general.presentation;

import com.welrizo.esg.client.admin.presentation.BaseAdminPL;

import java.io.File;

public class PickupReportPL extends BaseAdminPL {
		
	public File getReport(String decodedValue){				
		return new File(decodedValue);
	}

}
