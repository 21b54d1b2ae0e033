package com.pa.fw.common.permissionService;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.message.SeverityType;

/**
 * Runs FeaturePermissionUtil checks against the current user context. Whenever a check fails, it
 * also records an error alert on that context.
 */
public class DSSPermissionEvaluator {

	// //////////////////////////////////////////////////////////
	// Members
	// //////////////////////////////////////////////////////////	

	private UserContextFactory userContextFactory;

	// //////////////////////////////////////////////////////////
	// Constructors
	// //////////////////////////////////////////////////////////

	/**
	 * Ctor with UserContextFactory param
	 * 
	 * @param userContextFactory
	 *            (UserContextFactory)
	 */
	public DSSPermissionEvaluator(UserContextFactory userContextFactory) {
		this.userContextFactory = userContextFactory;
	}

	// //////////////////////////////////////////////////////////
	// public methods
	// //////////////////////////////////////////////////////////

	/**
	 * Checks if that admin has permission to view the specified feature in the current module.
	 * Note: 
	 * 1) DO NOT use this method to pass any string (not in pages_modules ! for example: alertNotification_nav).
	 * 2) DO NOT call this method without specifying a featureId or moduleKey 
	 * 
	 * @param featureId
	 *            (String) specific feature name, according to SubscriptionStatusConstantDictionary. if unknown, should be null
	 * @param moduleKey
	 *            if current submodule is null and module isn't checked so don't change elementKey
	 * @return 
	 * 		(boolean) true if feature is permitted, false otherwise
	 */
	public boolean hasPermission(String featureId, String moduleKey){
		
		UserContext userContext = userContextFactory.getUserContext();
		
		// A null featureId skips the subscription check. A null moduleKey passes the module part.
		boolean isPermitted = FeaturePermissionUtil.isFeaturePermitted(featureId, moduleKey, userContext);
		
		// Denial has a side effect: it adds the no-permission alert to the context. Callers need
		// not report the denial again.
		if(!isPermitted)
			userContext.addMessage("permission_service_no_permission_alert_data",SeverityType.ERROR);
			
		return isPermitted;
		
	}

	/**
	 * Check whether the given admin has permission to see at least one of the elements in provided string array. 
	 * 
	 * Note: DO Not use this method to pass any string (not in pages_modules ! for example: alertNotification_nav).
	 * 
	 * @param elementKeys
	 * @return true if at least one of the elements in the list are enable for the given admin otherwise false
	 */
	public boolean hasPermission(String... elementKeys) {
		
		UserContext userContext = userContextFactory.getUserContext();
		
		boolean isPermitted = false;
		// This loop does not stop at the first match, so every key is checked. The result is the
		// same as stopping early. An empty argument list yields false and adds the alert. A null
		// key counts as permitted.
		for (String moduleKey:elementKeys) {
			if(FeaturePermissionUtil.isModulePermitted(moduleKey, userContext))
				isPermitted = true;
		}

		if(!isPermitted)
			userContext.addMessage("permission_service_no_permission_alert_data",SeverityType.ERROR);
		
		return isPermitted;

	}
		
}
