package com.pa.fw.server.integration.applicationservice;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;

/**
 * The interface used to perform create, loading and login operations on the admin object while creating/executing
 * operations on the integration connectors. 
 * 
 * <p>By implementing this interface, each application can call appropriate layers for performing the admin operations.
 */
public interface IntegrationConnectorsAdminOperationsHelper<T extends Admin> {

	/**
	 * The method must log in the admin into the system and return the corresponding {@link Admin} object.
	 * 
	 * @param adminName contains the name of the admin to login
	 * @param password contains the password for the admin to be logged in.
	 * @param userContext contains the information about the current user session.
	 * 
	 * @return return the {@link Admin} object, which represents the logged in admin.
	 */
	T login(String adminName, String password, UserContext userContext);

	/**
	 * The method loads the Admin object from the DB by the corresponding username.
	 * 
	 * @param username contains the username to be loaded.
	 * @param userContext contains the information about the current user session.
	 * 
	 */
	T loadAdmin(String username, UserContext userContext);

	/**
	 * The operation is responsible for creating the Admin object in the DB.
	 *
	 * @param admin contains the information about the new admin.
	 * @param userContext contains the information about the current user session.
	 * 
	 * @return the created Admin object, which must reflect the correct role and other authentication data.
	 */
	T create(T admin, UserContext userContext);

}
