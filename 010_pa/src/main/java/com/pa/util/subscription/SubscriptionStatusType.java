package com.pa.util.subscription;

/**
 * Types of allowed subscription status for usage.
 */
public enum SubscriptionStatusType {
	GRANTED,
	EXPIRED,
	NOT_GRANTED
}
