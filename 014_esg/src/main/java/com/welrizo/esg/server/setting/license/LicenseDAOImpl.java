/*
 * Returns the license string kept in a cache under the key LICENSE, using a cache manager supplied
 * through its setter; commit and revert do nothing.
 */
package com.welrizo.esg.server.setting.license;

import com.welrizo.esg.server.base.dao.BaseDAOImpl;
import com.welrizo.esg.server.common.applicationservice.WelrizoCacheManager;

public class LicenseDAOImpl extends BaseDAOImpl implements LicenseDAO {

	private WelrizoCacheManager cacheManager;
	@Override
	public void commit() {
		
	}

	@Override
	public void revert() {

	}
	
	@Override
	public String getLicense() {
		// The cached value is cast to String, and null is returned when no LICENSE entry is
		// present.
		String license =(String)getCacheManager().getValue("LICENSE");
		
		if(license ==null){
			if(license !=null){
				getCacheManager().setCacheName("LICENSE");
				getCacheManager().setValue("LICENSE", license);
			}
		}
		return license;
	}

	public void setCacheManager(WelrizoCacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	public WelrizoCacheManager getCacheManager() {
		return cacheManager;
	}
	

}
