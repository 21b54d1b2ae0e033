/*
 * Base for support-portal search filters: subclasses supply the product, subscription and version
 * strings and the product filter for a search id, while the search base URL is fixed here.
 */
package com.welrizo.shared.app.userassistance.util;

public abstract class SupportPortalFilterUtil {

	protected SupportPortalFilterUtil() {
	}
	
	protected abstract String getProductString();
	protected abstract String getSubscriptionName(String subscriptionId);
	protected abstract String getVersionString();
	
	public abstract String getSearchProductFilter(String searchId);
	
	public String getSearchBaseUrl() {
		return "http://www.vendor.example/content/kb-search.aspx";
	}
}
