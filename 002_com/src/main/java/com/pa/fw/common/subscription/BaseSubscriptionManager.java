/*
 * Computes which features and products the current subscription grants, and answers queries about
 * its expiry. A product-to-feature mapping names the features each product unlocks.
 * applyNewSubscription stores the subscription, rebuilds a feature status map from that mapping
 * and the subscription's products, and then notifies the listener if one is registered. Status
 * queries read only that precomputed map, so changing the mapping later has no effect until a
 * subscription is applied again. Without a subscription, every feature reports NOT_GRANTED.
 */
package com.pa.fw.common.subscription;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.spring.BeanFactoryExporter;
import com.pa.util.subscription.Product;
import com.pa.util.subscription.ProductSubscriptionType;
import com.pa.util.subscription.Subscription;
import com.pa.util.subscription.SubscriptionStatusType;
import com.pa.util.time.TimeUtils;

import java.util.Calendar;
import java.util.Collections;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public abstract class BaseSubscriptionManager implements FeaturesSubscriptionManager {

    /**
     * Shared fallback status with no expiry date; it is returned as is, not cloned.
     */
    protected final static FeatureSubscriptionStatus NOT_GRANTED = new FeatureSubscriptionStatus(SubscriptionStatusType.NOT_GRANTED, ProductSubscriptionType.USAGE_LIMITED, 0, null);

    protected Map<String, Set<String>> productsToFeaturesMapping = new HashMap<String, Set<String>>();

    /**
     * Starts empty and is later replaced as a whole by a new unmodifiable map, never edited in
     * place.
     */
    protected Map<String, FeatureSubscriptionStatus> featuresStatus = Collections.unmodifiableMap(new HashMap<String, FeatureSubscriptionStatus>());

    protected Logger logger = Logger.getLogger(getClass());

    private Subscription subscription;

    private SubscriptionChangedListener subscriptionChangedListener;

    public BaseSubscriptionManager() {
    }

    public boolean hasSubscription() {
        return null != subscription;
    }

    public FeatureSubscriptionStatus getFeatureSubscriptionStatus(String featureId) {
        if (null == subscription) {
            return NOT_GRANTED;
        }
        FeatureSubscriptionStatus result = featuresStatus.get(featureId);
        if (null == result) {
            return NOT_GRANTED;
        }
        // Returns a copy, so callers cannot alter the expiry Calendar held in the shared map.
        return result.clone();
    }

    public boolean willSubscriptionExpireIn(TimeUnit units, int duration) {

        if (subscription != null && subscription.getExpiresOn() != null) {
            // The duration is converted to whole days with truncation, so 36 hours becomes 1 day
            // and any part of a day is dropped.
            int durationInDays = (int) TimeUnit.DAYS.convert(duration, units);
            Calendar now = TimeUtils.nowInUTCAsCalendar();
            now.add(Calendar.DATE, durationInDays);
            // True when the expiry falls on or before the current UTC time plus that many days; no
            // subscription or no expiry date gives false.
            return subscription.getExpiresOn().compareTo(now) <= 0;
        }
        return false;
    }

    public Calendar getSubscriptionExpiresOn() {
        return subscription.getExpiresOn();
    }

    /**
     * No subscription counts as expired and no expiry date as never expired; otherwise the
     * subscription is expired only once the local current time passes the expiry date.
     */
    public boolean hasSubscriptionExpired() {

        if (subscription != null) {
            Calendar expirationDate = subscription.getExpiresOn();
            Calendar now = Calendar.getInstance();
            if (expirationDate == null || now.compareTo(expirationDate) <= 0) {
                return false;
            }
        } else {
            return true;
        }

        return true;
    }

    protected void calculateAllFeaturesSubscriptionStatus() {
        Set<String> allFeatures = new HashSet<String>();
        // Features are gathered from every mapped product, not only subscribed ones; a feature
        // that no subscribed product unlocks ends up NOT_GRANTED.
        for (Set<String> currSet : productsToFeaturesMapping.values()) {
            allFeatures.addAll(currSet);
        }
        Map<String, FeatureSubscriptionStatus> featuresStatus = new HashMap<String, FeatureSubscriptionStatus>();
        for (String featureId : allFeatures) {
            featuresStatus.put(featureId, calculateFeatureSubscriptionStatus(featureId));
        }
        // support a Product like a Feature.
        if (subscription != null) {
            for (Product product : subscription.getProducts()) {
                FeatureSubscriptionStatus productSubscriptionStatus = new FeatureSubscriptionStatus(subscription.getSubscriptionStatusForNow(), product.getProductSubscriptionType(),
                        product.getUsageLimit(), subscription.getExpiresOn());
                featuresStatus.put(product.getId(), productSubscriptionStatus);
            }
        }
        // The new map is built fully before it replaces the old reference.
        this.featuresStatus = Collections.unmodifiableMap(featuresStatus);
    }

    private FeatureSubscriptionStatus calculateFeatureSubscriptionStatus(String featureId) {

        if (subscription == null) {
            return NOT_GRANTED;
        }

        SubscriptionStatusType subscriptionStatusForNow = subscription.getSubscriptionStatusForNow();

        // A subscription that is NOT_GRANTED for now grants nothing, whatever its products.
        if (subscriptionStatusForNow == SubscriptionStatusType.NOT_GRANTED) {
            return NOT_GRANTED;
        }

        Set<FeatureSubscriptionStatus> candidates = new HashSet<FeatureSubscriptionStatus>();
        for (Product p : subscription.getProducts()) {
            // One candidate is made for each subscribed product whose mapping lists the feature.
            // All candidates share the subscription's current status and expiry but carry the
            // product's own type and usage limit.
            if (productsToFeaturesMapping.containsKey(p.getId()) && productsToFeaturesMapping.get(p.getId()).contains(featureId)) {
                FeatureSubscriptionStatus featureSubscriptionStatus = new FeatureSubscriptionStatus(subscriptionStatusForNow, p.getProductSubscriptionType(), p.getUsageLimit(),
                        subscription.getExpiresOn());

                candidates.add(featureSubscriptionStatus);
            }
        }

        FeatureSubscriptionStatus result = NOT_GRANTED;

        // Picks the best candidate, starting from NOT_GRANTED. A lower status ordinal replaces the
        // current result. At equal GRANTED status, a usage-limited result gives way to an
        // enable-disable candidate or to one with a higher usage limit, so limits of 5 and 10
        // leave the 10. With no candidates the result stays NOT_GRANTED.
        for (FeatureSubscriptionStatus curr : candidates) {
            if (result == null) {
                result = curr;
            } else if (curr.getSubscriptionStatus().ordinal() < result.getSubscriptionStatus().ordinal()) {
                result = curr;
            } else if ((curr.getSubscriptionStatus().ordinal() == result.getSubscriptionStatus().ordinal() && curr.getSubscriptionStatus() == SubscriptionStatusType.GRANTED)
                    && (result.getProductType() == ProductSubscriptionType.USAGE_LIMITED && (curr.getProductType() == ProductSubscriptionType.ENABLE_DISABLE || curr.getNumOfLimitedUsage() > result
                    .getNumOfLimitedUsage()))) {
                result = curr;
            }
        }
        return result;

    }

    public boolean isFeatureGranted(String featureId) {
        FeatureSubscriptionStatus stat = getFeatureSubscriptionStatus(featureId);
        // Uses the status as getSubscriptionStatus reports it, so an entry past its expiry reads
        // EXPIRED and is not granted.
        return (stat != null && stat.getSubscriptionStatus().equals(SubscriptionStatusType.GRANTED));
    }

    /**
     * Needs a subscription with an expiry date. Integer division truncates toward zero: 36 hours
     * left gives 1, and 36 hours past gives -1.
     */
    public long getSubscriptionNumOfDaysBeforeExpiration() {
        Calendar expirationCal = subscription.getExpiresOn();
        Calendar now = Calendar.getInstance();
        long expirationInMili = expirationCal.getTimeInMillis();
        long nowInMili = now.getTimeInMillis();
        long result = expirationInMili - nowInMili;
        result = result / (24 * 60 * 60 * 1000);
        return result;
    }

    public long getSubscriptionNumOfDaysBeforeSubscriptionStarts() {
        Calendar subscriptionStartCal = subscription.getValidSince();
        if (subscriptionStartCal == null) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        long subscriptionStartInMili = subscriptionStartCal.getTimeInMillis();
        long nowInMili = now.getTimeInMillis();
        // Needs a subscription. Rounds up in days: 36 hours until the start gives 2, 36 hours
        // after it gives -1, and no start date gives 0.
        double result = subscriptionStartInMili - nowInMili;
        result = result / (24.0 * 60 * 60 * 1000);
        return (long) Math.ceil(result);
    }

    public void setProductsToFeaturesMapping(Map<String, Set<String>> productsToFeaturesMapping) {
        this.productsToFeaturesMapping = productsToFeaturesMapping;
    }

    protected void applyNewSubscription(Subscription subscription, UserContext userContext) {
        this.subscription = subscription;
        // Delegates as an ordinary update, not a restart.
        this.applyNewSubscription(subscription, false, userContext);
    }

    protected void applyNewSubscription(Subscription subscription, boolean serviceRestarted, UserContext userContext) {
        this.subscription = subscription;
        calculateAllFeaturesSubscriptionStatus();
        if (subscriptionChangedListener != null) {
            EventObject event = null;
            // On a restart the listener gets an event whose source is Boolean true rather than the
            // subscription; otherwise the source is a copy of the new subscription.
            if (serviceRestarted) {
                event = new EventObject(Boolean.valueOf(true));
            } else {
                event = new EventObject(this.subscription.clone());
            }
            // Runs after the status map is rebuilt, so a listener that queries feature status sees
            // the new values.
            subscriptionChangedListener.onSubscriptionChanged(event, userContext);
        }

        if (logger.isInfoEnabled()) {
            logger.info("Subscription was updated.");
        }
    }

    protected Subscription getSubscription() {
        return subscription;
    }

    public void setSubscriptionChangedListener(SubscriptionChangedListener subscriptionChangedListener) {
        this.subscriptionChangedListener = subscriptionChangedListener;
    }

    /**
     * Finds the manager by type in the Spring context held by BeanFactoryExporter, so it works
     * only after that context is set.
     */
    public static FeaturesSubscriptionManager getSubscriptionManager() {
        return BeanFactoryExporter.getBeanByType(FeaturesSubscriptionManager.class);
    }
}
