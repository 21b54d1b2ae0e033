package com.pa.fw.server.authenticate;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.authenticate.FwAdminCredentialsProvider;
import com.pa.fw.common.authenticate.LoginContext;
import com.pa.fw.common.authenticate.LoginOptions;
import com.pa.fw.server.admin.applicationservice.AdminApplicationServiceImpl;
import com.pa.fw.server.admin.dao.AdminDao;
import com.pa.util.values.StringUtils;

public class FwAdminAuthenticator<T extends Admin>  extends BaseAuthenticator<T> {
	
	/**
	 * Set whenever a stored admin matches the username, even if the password check then fails.
	 */
	public static final String VARIABLE_ADMIN_FOUND_ON_DB = "foundAdmin";

	protected AdminDao<T> adminDao;

	
	@Override
	public void doAuthenticate(LoginOptions loginOptions, LoginContext<T> loginContext) {
		// The cast holds because isSupported admits only FwAdminCredentialsProvider.
		FwAdminCredentialsProvider credentialsProvider = (FwAdminCredentialsProvider) loginOptions.getCredentialsProvider();
		T admin = doLogin(credentialsProvider.getUsername(), new String(credentialsProvider.getPassword()),loginContext);
		if(admin != null) { // login was successful
			super.setAuthenticatedAdmin(admin, loginContext);
		}
	}

	protected T doLogin(String username, String password, LoginContext<T> loginContext) {
		try {
			// An empty username or password fails before any lookup.
			if(!StringUtils.hasValue(username) || !StringUtils.hasValue(password)) {
				return null;
			}
			T admin = adminDao.findAdminByName(username);
			if(admin == null) {
				return null;
			}
			// the loginContext now has a reference to the admin using a variable
			loginContext.setVariable(VARIABLE_ADMIN_FOUND_ON_DB, admin);
			// Types 1 and -1 check the stored password, type 0 goes to doLdapLogin, and any other
			// type fails.
			if(admin.getUserType().equals(1) || admin.getUserType().equals(-1)) { // Admin Login
				if (AdminApplicationServiceImpl.isPasswordMatches(admin, password)) {
					return admin;
				}
				return null;
			}
			if(admin.getUserType().equals(0)) { // ldap user login
				return doLdapLogin(username, password, admin);
			} else { // unrecognized user type returns null to trigger login failure
				return null;
			}
		} catch(Exception excp) {
			// Any exception, including a lookup failure, counts as a failed login instead of
			// propagating.
			logger.error("Exception during login", excp);
			return null;  
		}
	}

	/**
	 * Returning null fails every type 0 login unless a subclass overrides this.
	 */
	protected T doLdapLogin(String username, String password, T admin) {
		// default implementation returns null so if a subclass needs to support LDAP they should override this method
		return null;
	}

	@Override
	protected boolean isSupported(LoginOptions loginOptions) {
		return (loginOptions.getCredentialsProvider() instanceof FwAdminCredentialsProvider);
	}


	public void setAdminDao(AdminDao<T> adminDao) {
		this.adminDao = adminDao;
	}


	public AdminDao<T> getAdminDao() {
		return adminDao;
	}

}
