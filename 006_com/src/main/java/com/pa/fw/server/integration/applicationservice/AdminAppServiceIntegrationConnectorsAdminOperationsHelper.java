/*
 * Adapts the admin and authentication application services to the admin operations an integration
 * connector needs: finding an admin by name, creating one, and logging in with a username and
 * password. Both services are injected through setters and must be set before any of these calls.
 * Lookup and creation go to the admin application service, and login goes to the authentication
 * service.
 */
package com.pa.fw.server.integration.applicationservice;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.authenticate.CredentialsProvider;
import com.pa.fw.common.authenticate.FwAdminCredentialsProvider;
import com.pa.fw.common.authenticate.LoginOptions;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.server.admin.applicationservice.AdminApplicationService;
import com.pa.fw.server.authenticate.AuthenticationAppliactionService;

import org.apache.log4j.Logger;

public class AdminAppServiceIntegrationConnectorsAdminOperationsHelper<T extends Admin>
		implements IntegrationConnectorsAdminOperationsHelper<T> {

	private AdminApplicationService<T> adminApplicationService;

	protected AuthenticationAppliactionService<T> authenticationAppliactionService;

	protected Logger logger = Logger.getLogger(getClass());

	@Override
	public T loadAdmin(String username, UserContext userContext) {
		return adminApplicationService.findAdminByName(username, userContext);
	}

	/**
	 * Authenticates the given credentials and returns the authenticated admin
	 */

	@Override
	@SuppressWarnings("unchecked")
	public T login(String username, String password, UserContext userContext) {
		// Wraps the plain username and password, with the password turned into a char array, in
		// admin credentials and then in login options for the authentication service.
		CredentialsProvider credentialsProvider = new FwAdminCredentialsProvider(
				username, password.toCharArray());

		LoginOptions loginOptions = new LoginOptions(credentialsProvider);

		// Only the admin carried by the authentication result is returned to the caller.
		return authenticationAppliactionService.authenticate(loginOptions)
				.getAdmin();
	}

	public void setAdminApplicationService(
			AdminApplicationService<T> adminApplicationService) {
		this.adminApplicationService = adminApplicationService;
	}

	public void setAuthenticationAppliactionService(
			AuthenticationAppliactionService<T> authenticationAppliactionService) {
		this.authenticationAppliactionService = authenticationAppliactionService;
	}

	@Override
	public T create(T admin, UserContext userContext) {
		return adminApplicationService.createAdmin(admin,userContext);
	}

}
