package com.pa.util.subscription;

/**
 * Subscription types for a product.
 */
public enum ProductSubscriptionType {
	ENABLE_DISABLE,
	USAGE_LIMITED
}
