package com.pa.fw.server.subscription;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.subscription.FeatureSubscriptionStatus;
import com.pa.util.subscription.Subscription;

import java.io.InputStream;

/**
 * Manages system/subscription subscription.
 *
 */
public interface SubscriptionManagerApplicationService {

	/**
	 * Applies a new subscription received as an input stream containing the subscription document.
	 * 
	 * @param subscriptionDocument new subscription document entered by the application administrator
	 * @param uc user context
	 */
	void applySubscription(InputStream subscriptionDocument, UserContext uc);
	
	/**
	 * Returns a copy of the current subscription info.
	 * 
	 * @param uc user context
	 * @return a copy of the subscription, or null if no subscription exists
	 */
	Subscription getSubscriptionInfo(UserContext uc);
	 
	/**
	 * Returns feature subscription status according to the Feature ID.
	 */
	FeatureSubscriptionStatus getFeatureSubscriptionStatus(String featureId, UserContext uc);

	/**
	 * The number of days remaining before the subscription starts
	 * @return number of days left before subscription start date
	 */
	public long getSubscriptionNumOfDaysBeforeSubscriptionStarts();

	
	/**
	 * Determines whether or not the anywhereSubscription file differs from the
	 * current system subscription file.
	 * 
	 * @return true - if a subscription exists and the files differ; false if they match,
	 * no subscription exists or a hash could not be calculated.
	 */
	boolean hasFullSubscription(UserContext uc);

	/**
	 * Determines whether or not the system has a subscription
	 * 
	 * @return true if the system has a subscription, false otherwise.
	 */
	boolean hasSubscription(UserContext uc);
	
	
	/**
	 * Reloads the subscription information from the Subscription XML file to application memory
	 */
	void reloadSubscription(UserContext uc);
	
}
