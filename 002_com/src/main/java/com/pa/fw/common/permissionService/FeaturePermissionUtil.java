package com.pa.fw.common.permissionService;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.fw.common.subscription.FeatureSubscriptionStatus;
import com.pa.fw.common.subscription.FeaturesSubscriptionManager;
import com.pa.util.subscription.SubscriptionStatusType;

/**
 * Static checks that combine a feature's subscription status with role-based module visibility.
 */
public class FeaturePermissionUtil {
	
	/*
	 * Checks if that admin has permission to view the specified feature in the current module.
	 * 
	 * Note: 
	 * 1) DO NOT use this method to pass any string (not in pages_modules ! for example: alertNotification_nav).
	 * 2) DO NOT call this method without specifying a featureId or moduleKey
	 * 
	 * @param featureId
	 * @param moduleKey if current submodule is null and module isn't checked so don't change elementKey
	 * @param userContext
	 * @return true if feature is permitted, false otherwise
	 */
	static public boolean isFeaturePermitted(String featureId, String moduleKey, UserContext userContext)
	{
		Admin admin = null;
		
		// A null context gives a null admin. For any non-null module key, a null admin is treated
		// as hidden and denied.
		if(userContext != null)
			admin = userContext.getAdmin();

		return isFeaturePermittedToAdmin(featureId, moduleKey, admin);
	}
	
	/*
	 * Checks if that admin has permission to view the specified feature in the current module.
	 *
	 * @param featureId
	 * @param moduleKey if current submodule is null and module isn't checked so don't change elementKey
	 * @param admin
	 * @return true if feature is permitted, false otherwise
	 */
	static public boolean isFeaturePermittedToAdmin(String featureId, String moduleKey, Admin admin)
	{
		// The subscription manager bean is looked up on every call.
		FeaturesSubscriptionManager featuresSubscriptionManager = BeanFactoryExporter.getBean("featuresSubscriptionManager", FeaturesSubscriptionManager.class);
		
		// With no subscription at all, this returns true before the module check runs. Role-based
		// visibility is not applied on this path.
		if (!featuresSubscriptionManager.hasSubscription())
		{
			// no subscription: everything is permitted by default
			return true;
		}
		
		//if feature was specified, return feature status
		if(featureId != null)
		{
			FeatureSubscriptionStatus featureStatus = featuresSubscriptionManager.getFeatureSubscriptionStatus(featureId);
			SubscriptionStatusType status = featureStatus.getSubscriptionStatus();
			
			// Only NOT_GRANTED denies. Every other status falls through to the module check.
			if (status == SubscriptionStatusType.NOT_GRANTED)
			{
				return false;
			}		
		}
		
		//specific feature wasn't set or the feature is granted, fall back to the module permission
		return isModulePermittedToAdmin(moduleKey, admin);
	}

	/**
	 *  Checks if that specific userContext has permission to view at least one of the specified features (so that OR is valid) in the current module.
	 *  Will call isFeaturePermitted on every featureId until one returns true or array ends.
	 *  
	 *  Note: DO Not use this method to pass any string (not in pages_modules ! for example: alertNotification_nav).
	 *  
	 *  @param featureIds Array of featureIds
	 *  @param moduleKey if current submodule is null and module isn't checked so don't change elementKey
	 *  @param userContext
	 *  @return true if module if permitted to specific admin, false otherwise.
	 */
	static public boolean isFeaturePermitted(String[] featureIds, String moduleKey, UserContext userContext) {
		boolean isPermitted = false;

		//go on array and check every featureId. when one is permitted, don't keep checking.
		for (int i = 0; i < featureIds.length && !isPermitted; i++) {
			String featureId = featureIds[i];
			if (FeaturePermissionUtil.isFeaturePermitted(featureId, moduleKey, userContext))
				isPermitted = true;
		}
		
		return isPermitted;
	}
	
	
	/**
	 * Check whether the given admin has permission to see the given element
	 * Note: DO Not use this method to pass any string (not in pages_modules ! for example: alertNotification_nav).
	 * 
	 * @param moduleKey if current submodule is null and module isn't checked so don't change elementKey
	 * @param userContext
	 * @return true if the element is visible false otherwise
	 */
	static public boolean isModulePermitted(String moduleKey, UserContext userContext) {
		Admin admin = null;
		
		if(userContext != null)
			admin = userContext.getAdmin();

		return isModulePermittedToAdmin(moduleKey, admin);
	}
	
	static public boolean isModulePermittedToAdmin(String moduleKey, Admin admin) //check module
	{
		// A null module key means there is no module restriction, so the check passes.
		if (moduleKey != null) {
			return PermissionService.isElementDisplayed(admin, moduleKey);
		}
		return true;
	}
	
}
