package com.pa.fw.common.permissionService;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.context.UserContextFactory;
import com.pa.fw.common.message.SeverityType;

/**
 * Runs element and feature checks against the current user context. Every denied check adds the
 * no-permission error alert to that context.
 */
public class PermissionEvaluator {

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
	 * 
	 */
	public PermissionEvaluator(UserContextFactory userContextFactory) {
		this.userContextFactory = userContextFactory;
	}

	// //////////////////////////////////////////////////////////
	// public methods
	// //////////////////////////////////////////////////////////

	/**
	 * Check whether the given admin has permission to see the given element
	 * Note: DO Not use this method to pass any string (not in pages_modules ! for example: alertNotification_nav).
	 * 
	 * @param elementKey
	 * @return true if the element is visible false otherwise
	 */
	public boolean hasPermission(String elementKey){
		
		UserContext userContext = userContextFactory.getUserContext();
		
		// A null elementKey is permitted, with no role lookup.
		boolean isPermitted = FeaturePermissionUtil.isModulePermitted(elementKey, userContext);
		
		// Denial adds the alert here, so callers must not add it again. Otherwise the message
		// appears twice.
		if(!isPermitted)
			userContext.addMessage("permission_service_no_permission_alert_data",SeverityType.ERROR);
			
		return isPermitted;
		
	}

	/**
	 * Checks if that admin has permission to view the specified feature in the current module.
	 * Note: DO NOT use this method to pass any string (not in pages_modules ! for example: alertNotification_nav).
	 * 
	 * @param featureId
	 *            (String) specific feature name, according to SubscriptionStatusConstantDictionary. if unknown, should be null
	 * @param elementKey
	 *            if current submodule is null and module isn't checked so don't change elementKey
	 * @return 
	 * 		(boolean) true if feature is permitted, false otherwise
	 */
	public boolean hasPermission(String featureId, String elementKey){
		
		UserContext userContext = userContextFactory.getUserContext();
		
		// A null featureId checks only the element. When no subscription exists, this is permitted
		// before the element is even looked at.
		boolean isPermitted = FeaturePermissionUtil.isFeaturePermitted(featureId, elementKey, userContext);
		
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
	public boolean hasPermission(String[] elementKeys) {
		
		UserContext userContext = userContextFactory.getUserContext();
		
		boolean isPermitted = false;
		// Stops at the first visible element. An empty array returns false and still adds the
		// alert. A null key counts as visible.
		for (int i = 0; i < elementKeys.length && !isPermitted; i++) {
			String elementKey = elementKeys[i];
			
			if(FeaturePermissionUtil.isModulePermitted(elementKey, userContext))
				isPermitted = true;
		}

		if(!isPermitted)
			userContext.addMessage("permission_service_no_permission_alert_data",SeverityType.ERROR);
		
		return isPermitted;

	}
	
}
