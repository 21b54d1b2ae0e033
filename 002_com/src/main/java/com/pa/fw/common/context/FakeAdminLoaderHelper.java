/*
 * Builds a new Admin on each call, carrying only the configured name, which defaults to
 * "fakedAdmin".
 */
package com.pa.fw.common.context;

import com.pa.fw.common.admin.dm.Admin;

public class FakeAdminLoaderHelper implements AdminLoadHelper {

	private String name = "fakedAdmin";
	
	@Override
	public Admin getAdmin() {
		Admin admin = new Admin();
		admin.setName(name);
		return admin;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
