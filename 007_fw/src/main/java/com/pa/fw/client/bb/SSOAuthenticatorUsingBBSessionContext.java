/*
 * SSO login that hands the admin to the BBSessionContext bean named by bbName, which is looked up
 * from the Spring bean factory on each login.
 */
package com.pa.fw.client.bb;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.web.filters.login.AbstractSSOAuthenticator;

public class SSOAuthenticatorUsingBBSessionContext<T extends Admin> extends
		AbstractSSOAuthenticator<T> {

	/**
	 * Default bean name, which setBbName replaces.
	 */
	private String bbName = "BBSessionContext";
	
	@Override
	protected void doLogin(T admin) {
		BBSessionContext<T> bb = getBBSessionContext();
		// The password passed here is null unless a subclass overrides getAdminPassword.
		bb.ssoLogin(admin, getAdminPassword(admin));
	}

	@SuppressWarnings("unchecked")
	protected BBSessionContext<T> getBBSessionContext() {
		return (BBSessionContext<T>)
			BeanFactoryExporter.getBeanFactory().getBean(bbName);
	}

	public void setBbName(String bbName) {
		this.bbName = bbName;
	}

	/**
	 * the default implementation returns null
	 * @param admin
	 * @return null
	 */
	protected byte[] getAdminPassword(Admin admin) {
		return null;
	}

}
