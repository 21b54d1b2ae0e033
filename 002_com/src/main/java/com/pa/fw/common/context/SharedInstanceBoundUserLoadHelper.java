/*
 * Hands back the same Admin instance given at construction on every call, so all callers share it.
 */
package com.pa.fw.common.context;

import com.pa.fw.common.admin.dm.Admin;

public class SharedInstanceBoundUserLoadHelper implements AdminLoadHelper {

	private final Admin admin;
	
	public SharedInstanceBoundUserLoadHelper(Admin admin){
		this.admin = admin;
	}
	
	@Override
	public Admin getAdmin() {
		return admin;
	}

}
