package com.pa.fw.server.subscription;

import com.pa.crypto.crypto.CipherManager;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.message.SeverityType;
import com.pa.fw.common.subscription.FeatureSubscriptionStatus;
import com.pa.fw.server.facade.BaseApplicationService;
import com.pa.util.subscription.Subscription;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * An implementation of the {@link SubscriptionManagerApplicationService} interface.
 */
public class SubscriptionManagerApplicationServiceImpl extends BaseApplicationService implements SubscriptionManagerApplicationService {


	/**
	 * Both fields are injected. anywhereSubscriptionFilePath must be set before
	 * hasFullSubscription runs, because a null path makes FileInputStream throw
	 * NullPointerException, which is not caught as an IOException.
	 */
	private WbsnXMLSubsciptionFileSubscriptionManager subscriptionManager;
	
	private String anywhereSubscriptionFilePath;
	
	/**
	 * Applies a new subscription receiving an input stream containing the subscription.
	 * 
	 * @param subscriptionDocument new subscription document entered by the application administrator
	 */
	public void applySubscription(InputStream subscriptionDocument, UserContext uc) {
		subscriptionManager.applySubscriptionDocument(subscriptionDocument, uc);
	}

	/**
	 * Returns a copy of the current subscription info.
	 * 
	 * @return a copy of the subscription, or null if no subscription exists
	 */
	public Subscription getSubscriptionInfo(UserContext uc) {
		// Callers receive the result of clone(), never the managed instance, or null when no
		// subscription exists.
		Subscription subscription = subscriptionManager.getSubscription();
		//return null if no subscription exists.
		return (subscription == null)? null: subscription.clone();
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.server.subscription.SubscriptionManagerApplicationService#getFeatureSubscriptionStatus(java.lang.String, com.pa.fw.common.context.UserContext)
	 */
	public FeatureSubscriptionStatus getFeatureSubscriptionStatus(String featureId, UserContext uc) {
		return subscriptionManager.getFeatureSubscriptionStatus(featureId);
	}

	/**
	 * @param subscriptionManager the subscriptionManager to set
	 */
	public void setSubscriptionManager(WbsnXMLSubsciptionFileSubscriptionManager subscriptionManager) {
		this.subscriptionManager = subscriptionManager;
	}

	/**
	 * Returns whether or not the subscription will expire in the selected time units and given duration.
	 * @param timeUnit the time unit to expire at
	 * @param duration the duration to check expiration at 
	 * @return if the subscription will expire in the given date range
	 */
	public boolean willSubscriptionExpireIn(TimeUnit timeUnit, int duration) {
		return subscriptionManager.willSubscriptionExpireIn(timeUnit, duration);
	}

	/**
	 * Returns the subscription expiration date as a calendar object
	 * @return the subscription expiration date
	 */
	public Calendar getSubscriptionExpiresOn() {
		return subscriptionManager.getSubscriptionExpiresOn();
	}
	
	/**
	 * Determines whether or not the subscription is expired
	 * @return if the subscription is expired
	 */
	public boolean hasSubscriptionExpired() {
		return subscriptionManager.hasSubscriptionExpired(); 
	}
	
	
	public long getSubscriptionNumOfDaysBeforeExpiration() {
		return this.subscriptionManager.getSubscriptionNumOfDaysBeforeExpiration(); 
	}
	
	public long getSubscriptionNumOfDaysBeforeSubscriptionStarts() {
		return this.subscriptionManager.getSubscriptionNumOfDaysBeforeSubscriptionStarts();
	}
	

	/**
	 * Determines whether or not the system has a subscription
	 * @return true if the system has a subscription, false otherwise.
	 */

	public boolean hasSubscription(UserContext userContext) {
		return subscriptionManager.hasSubscription();
	}
	
	
	/**
	 * Determines whether or not the anywhereSubscription file differs from the
	 * current system subscription file.
	 * 
	 * @return true - if a subscription exists and the files differ; false if they match,
	 * no subscription exists or a hash could not be calculated.
	 */
	public boolean hasFullSubscription(UserContext uc) {
		Subscription subscription = subscriptionManager.getSubscription();
		// Without a subscription, no file is hashed at all.
		if (null == subscription) {
			return false;			
		}
		String currSubsMD5 = null; 
		String anywhereSubsMD5 = null;
		
		// try to get the MD5 of the current subscription file 
		try {
			// The current file is hashed first. If either hash fails, the error is logged, an
			// ERROR message is added to uc (so uc must not be null there), and false is returned.
			String filePath = subscriptionManager.getSubscriptionFilePath();
			currSubsMD5 = getFileMD5(filePath);
		} catch (IOException e) {
			logger.error("Failed to calculate MD5 hash to: " + subscriptionManager.getSubscriptionFilePath(), e);
			uc.addMessage("subscription_failed_to_calculate_hash", SeverityType.ERROR);
			return false;
		}
		
		// try to get the MD5 of the "anywhere" subscription file 
		try {
			// Any byte difference between the two files gives different MD5 hex strings and so
			// makes the result true.
			anywhereSubsMD5 = getFileMD5(this.anywhereSubscriptionFilePath);
		} catch (IOException e) {
			logger.error("Failed to calculate MD5 hash to: " + this.anywhereSubscriptionFilePath, e);
			uc.addMessage("subscription_failed_to_calculate_hash", SeverityType.ERROR);
			return false;
		}
		
		// return true in case the hash sums are different (i.e. the current subscription isn't the same 
		// as the anywhere subscription file)
		return !anywhereSubsMD5.equals(currSubsMD5);
		
	}

	/**
	 * Returns the MD5 hex digest of the whole file. The stream is closed in finally even if
	 * hashing throws, although an exception from close() would replace the original one.
	 */
	private String getFileMD5(String path) throws IOException {
		InputStream is = null;
		
		try {
			is = new FileInputStream(path);
			return CipherManager.EncryptionAlgo.MD5.getHexDigest(is);
		} finally {
			if(is != null)  is.close();
		}

	}


	public void reloadSubscription(UserContext userContext) {
		subscriptionManager.reloadSubscription(userContext);
	}

	public void setAnywhereSubscriptionFilePath(String anywhereSubscriptionFilePath) {
		this.anywhereSubscriptionFilePath = anywhereSubscriptionFilePath;
		
	}
}
