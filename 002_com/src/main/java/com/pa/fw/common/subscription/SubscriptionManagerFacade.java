/*
 * Declares the service for applying a subscription read from a stream and for querying its status,
 * per-feature grants and expiry dates. Most of the expiry queries take no user context.
 */
package com.pa.fw.common.subscription;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.pa.util.subscription.Subscription;

import java.io.InputStream;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@Facade
public interface SubscriptionManagerFacade {

    void applySubscription(InputStream subscriptionStream, UserContext userContext);

    Subscription getSubscriptionInfo(UserContext userContext);

    FeatureSubscriptionStatus getFeatureSubscriptionStatus(String featureId, UserContext userContext);

    boolean willSubscriptionExpireIn(TimeUnit units, int duration);

    Calendar getSubscriptionExpiresOn();

    boolean hasSubscriptionExpired();

    public long getSubscriptionNumOfDaysBeforeExpiration();

    public long getSubscriptionNumOfDaysBeforeSubscriptionStarts();

    public boolean hasFullSubscription(UserContext userContext);
}
