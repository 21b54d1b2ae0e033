/*
 * Lazily created singleton that builds a support portal search query fragment from a fixed product
 * parameter, a fixed version parameter and a product parameter chosen by subscription name.
 */
package com.welrizo.esg.client.userassistance;

import com.welrizo.shared.app.userassistance.util.SupportPortalFilterUtil;

/**
 * Builds the support portal search filter strings for Email Security Gateway.
 */
public final class EsgSupportPortalFilterUtil extends com.welrizo.shared.app.userassistance.util.SupportPortalFilterUtil {
	
	private static SupportPortalFilterUtil _INSTANCE = null;

	private EsgSupportPortalFilterUtil() {
        super();
    }

	/**
	 * Synchronized so that concurrent first calls create only one instance. The cast holds because
	 * only this method assigns _INSTANCE.
	 */
	public synchronized static EsgSupportPortalFilterUtil getInstance() {

        // If no object exists then create one
        if ( null == _INSTANCE ) {
            _INSTANCE = new EsgSupportPortalFilterUtil();
        }

        return ( (EsgSupportPortalFilterUtil) _INSTANCE );
    }

    protected String getProductString() {
        return "&f=3";
    }

    /**
     * "Welrizo Email Security Gateway Anywhere" gives
     * "&f=3&p=Email_Security_Gateway_Anywhere&v=v78". Any other level gives
     * "&f=3&p=Email_Security_Gateway&v=v78".
     */
    public String getSearchProductFilter(String productLevel) {
        return getProductString() + getSubscriptionName(productLevel) +
            getVersionString();
    }

    /**
     * The match is exact and case-sensitive, and a null subscription throws NullPointerException.
     */
    protected String getSubscriptionName(String subscription) {
        // default prod to Email_Security_Gateway
        if (subscription.equals("Welrizo Email Security Gateway Anywhere")) {
            return "&p=Email_Security_Gateway_Anywhere";
        } else {
            return "&p=Email_Security_Gateway";
        }
        
    }

    protected String getVersionString() {
        return "&v=v78";
    }
}
