/*
 * Maps one product id to two feature names, then applies subscriptions that include that product
 * and checks grants and expiry before any subscription, while one is in force and after it has
 * expired.
 */
package com.pa.fw.common.subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pa.util.subscription.Product;
import com.pa.util.subscription.ProductSubscriptionType;
import com.pa.util.subscription.Subscription;
import com.pa.util.subscription.SubscriptionStatusType;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.TimeZone;

import org.junit.Test;

/**
 * Features are granted only through a product of a subscription in force; an expired
 * subscription grants nothing.
 */
public class BaseSubscriptionManagerTest {

	/**
	 * Exposes the inherited applyNewSubscription to the test, always passing null as its second
	 * argument.
	 */
	private static class SubscriptionManager extends BaseSubscriptionManager {
		void apply(Subscription subscription) {
			applyNewSubscription(subscription, null);
		}
	}

	@Test
	public void grantsFeaturesOfProductsUntilExpiry() {
		SubscriptionManager manager = new SubscriptionManager();
		// Product id "EMAIL_SECURITY" grants "dlp" and "hybrid"; "sandbox" is mapped to no
		// product, so it is never granted.
		manager.setProductsToFeaturesMapping(Collections.<String, Set<String>>singletonMap("EMAIL_SECURITY",
				new HashSet<String>(Arrays.asList("dlp", "hybrid"))));
		assertFalse(manager.isFeatureGranted("dlp"));
		// With no subscription applied yet, the manager already reports the subscription as
		// expired.
		assertTrue(manager.hasSubscriptionExpired());

		manager.apply(subscription(30));
		assertTrue(manager.isFeatureGranted("dlp"));
		assertFalse(manager.isFeatureGranted("sandbox"));
		assertFalse(manager.hasSubscriptionExpired());

		// The subscription that ended a day ago takes effect in place of the earlier one: "dlp" is
		// withdrawn and the product's status becomes EXPIRED.
		manager.apply(subscription(-1));
		assertFalse(manager.isFeatureGranted("dlp"));
		assertEquals(SubscriptionStatusType.EXPIRED, manager.getFeatureSubscriptionStatus("EMAIL_SECURITY").getSubscriptionStatus());
		assertTrue(manager.hasSubscriptionExpired());
	}

	private static Subscription subscription(int daysToExpiry) {
		Product product = new Product();
		product.setId("EMAIL_SECURITY");
		product.setProductSubscriptionType(ProductSubscriptionType.ENABLE_DISABLE);
		Subscription subscription = new Subscription();
		// The expiry is computed in UTC as now plus the given days, so 30 lies in the future and
		// -1 lies one day in the past.
		Calendar expiresOn = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		expiresOn.add(Calendar.DAY_OF_MONTH, daysToExpiry);
		subscription.setExpiresOn(expiresOn);
		subscription.addProduct(product);
		return subscription;
	}
}
