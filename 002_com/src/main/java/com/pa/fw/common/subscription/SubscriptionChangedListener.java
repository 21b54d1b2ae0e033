/*
 * Callback run when a subscription is applied, given the user context of that change.
 */
package com.pa.fw.common.subscription;

import com.pa.fw.common.context.UserContext;

import java.util.EventObject;

public interface SubscriptionChangedListener {
    void onSubscriptionChanged(EventObject event, UserContext userContext);
}
