/*
 * Presentation-layer login and logoff for admin type T. login hands the credentials to the
 * authentication facade and, on success, records the admin in WebSession. logoff passes the
 * current user context to the admin security facade. Both facades must be injected through the
 * setters before use.
 */
package com.pa.fw.web.authenticate;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.admin.facade.AdminSecurityFacade;
import com.pa.fw.common.authenticate.AuthenticationFacade;
import com.pa.fw.common.authenticate.CredentialsProvider;
import com.pa.fw.common.authenticate.LoginContext;
import com.pa.fw.common.authenticate.LoginOptions;
import com.pa.fw.web.data.WebSession;
import com.pa.fw.web.presentation.logic.BasePresentationLogic;

public class AuthenticationPL<T extends Admin> extends BasePresentationLogic {

	// Data members
	private AdminSecurityFacade<T> adminSecurityFacade;
	private AuthenticationFacade<T> authenticationFacade;
	
	public LoginContext<T> login (CredentialsProvider credentialsProvider) {
		LoginOptions loginOptions = new LoginOptions(credentialsProvider);
		LoginContext<T> loginContext = authenticationFacade.authenticate(loginOptions);
		// A null context, or one that is not logged in, is returned as is and WebSession is left
		// unchanged, so callers must check the result themselves.
		if (null != loginContext) {
			if (loginContext.isLoggedIn()) {
				Admin admin = loginContext.getAdmin();
				WebSession.setCurrentAdmin(admin);
			}
		}
		return loginContext;
	}

	public void logoff() {
		adminSecurityFacade.logoff(getUserContext());
	}

	public void setAdminSecurityFacade(AdminSecurityFacade<T> adminSecurityFacade)
	{
		this.adminSecurityFacade = adminSecurityFacade;
	}

	public void setAuthenticationFacade(AuthenticationFacade<T> authenticationFacade) {
		this.authenticationFacade = authenticationFacade;
	}
}
