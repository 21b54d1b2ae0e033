package com.welrizo.java.eip.agent.webaction.interactions;

import com.pa.fw.common.context.UserContext;
import com.welrizo.java.eip.common.admins.EipAdmin;
import com.welrizo.java.eip.common.admins.EipAdminRevisionInfo;

import java.util.Collection;
import java.util.Map;

/**
 * The EIP Agent Administrators Strategy. This strategy defines how to work with external (non-Hub) and Hub Administrator management. This
 * Strategy needs to be implemented by the client application.
 */

public interface EipAgentAdministratorsStrategy {

	/**
	 * Called when an administrator should be added/updated
	 * 
	 * @param administrator
	 *            the administrator to update
	 * @param userContext
	 *            the user context to store any errors in
	 */
	public void updateAdministrator(EipAdmin administrator, UserContext userContext);

	/**
	 * Called when an administrator doesn't exist anymore and needs to be deleted
	 * 
	 * @param adminId
	 *            the administrator id to delete
	 * @param userContext
	 *            the user context to store any errors in
	 */
	public void deleteAdministrator(String adminId, UserContext userContext);

	/**
	 * Called when a url needs to be resolved for allowing a user to login to the web application
	 * 
	 * @param attachClientRequestParams
	 *            The remote proxy request parameters
	 * @param userContext
	 *            the error log container
	 * @return The url to resolve.
	 */
	public String getSessionAccessUrlTemplate(Map<String, String[]> attachClientRequestParams, UserContext userContext);

	/**
	 * Called when the Hub requests the locally known administrator data
	 * 
	 * @param userContext
	 *            the user context to store any errors in
	 * @return Returns a collection of all administrators that the web application currently knows
	 */
	public Collection<EipAdminRevisionInfo> getKnownAdministrators(UserContext userContext);
}
