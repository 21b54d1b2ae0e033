/*
 * Read-only view of which features the active subscription grants.
 */
package com.pa.fw.common.subscription;

public interface FeaturesSubscriptionManager {

    FeatureSubscriptionStatus getFeatureSubscriptionStatus(String featureId);

    boolean isFeatureGranted(String featureId);

    boolean hasSubscription();

}
