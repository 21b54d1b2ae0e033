/*
 * Snapshot of one feature's or product's subscription state, whose reported status turns EXPIRED
 * once the current UTC time passes its expiry date. Copies made with clone hold their own
 * Calendar.
 */
package com.pa.fw.common.subscription;

import com.pa.util.subscription.ProductSubscriptionType;
import com.pa.util.subscription.SubscriptionStatusType;
import com.pa.util.time.TimeUtils;

import java.util.Calendar;

public final class FeatureSubscriptionStatus implements Cloneable {

    private final SubscriptionStatusType subscriptionStatus;
    private final ProductSubscriptionType productType;
    private final int numOfLimitedUsage;
    /**
     * Not final only because clone replaces it with a copy.
     */
    private Calendar expiresOn;

    public FeatureSubscriptionStatus(SubscriptionStatusType subscriptionStatus, ProductSubscriptionType productType, int numOfLimitedUsage, Calendar expiresOn) {
        this.subscriptionStatus = subscriptionStatus;
        this.productType = productType;
        this.numOfLimitedUsage = numOfLimitedUsage;
        this.expiresOn = expiresOn;
    }

    public SubscriptionStatusType getSubscriptionStatus() {
        // No expiry date means the stored status is returned unchanged.
        if (expiresOn == null) {
            return this.subscriptionStatus;
        } else {
            Calendar now = TimeUtils.nowInUTCAsCalendar();
            // Checked on every call, so the same object can report GRANTED now and EXPIRED later;
            // at the exact moment of expiry it still returns the stored status.
            if (now.compareTo(expiresOn) > 0) {
                return SubscriptionStatusType.EXPIRED;
            }
        }

        return this.subscriptionStatus;
    }

    public ProductSubscriptionType getProductType() {
        return productType;
    }

    public int getNumOfLimitedUsage() {
        return numOfLimitedUsage;
    }

    public boolean isUsageLimited() {
        return productType == ProductSubscriptionType.USAGE_LIMITED;
    }

    @Override
    public FeatureSubscriptionStatus clone() {
        try {
            FeatureSubscriptionStatus cloned = (FeatureSubscriptionStatus) super.clone();
            // Calendar is mutable, so it is copied; the enums and the int come over as is in the
            // shallow copy.
            cloned.expiresOn = expiresOn != null ? (Calendar) expiresOn.clone() : null;
            return cloned;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException("Cannot clone FeatureSubscriptionStatus");
        }
    }
}
