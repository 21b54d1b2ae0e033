package com.pa.fw.web.filters.login;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.web.data.WebSession;

public class WebAuthenticationContext {

	private boolean vetoLogin = false;
	
	/** true if an http response was created by the processing filter */
	private boolean httpResponseComplete;

	/**
	 * @return true if an http response was created by the processing filter
	 */
	public boolean isHttpResponseComplete() {
		return httpResponseComplete;
	}

	/**
	 * set to true if an http response was created by the processing filter
	 * @param responseComplete
	 */
	public void setHttpResponseComplete(boolean responseComplete) {
		this.httpResponseComplete = responseComplete;
	}
	
	/**
	 * @return true if web login is verified
	 */
	public boolean isAuthenticated() {
		return WebSession.isCurrentLoggedIn();
	}
	
	/**
	 * @return WebSession user
	 */
	public Admin getAuthenticatedAdmin() {
		return WebSession.getCurrentAdmin();
	}
	
	public void vetoLogin() {
		this.vetoLogin = true;
		WebSession.destroy();
	}
	
	public boolean isVetoed() {
		return vetoLogin;
	}
}
