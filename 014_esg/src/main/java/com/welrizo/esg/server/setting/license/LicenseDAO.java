/*
 * Declares a data access object that returns the license as a string.
 */
package com.welrizo.esg.server.setting.license;

import com.welrizo.esg.server.base.dao.BaseDAO;

public interface LicenseDAO extends BaseDAO{
	public String getLicense();
}
