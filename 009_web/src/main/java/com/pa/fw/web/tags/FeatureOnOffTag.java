/*
 * Includes its body only when feature subscriptions allow it: the feature named in isEnabled must
 * be granted and the one named in isDisabled must not be. doStartTag validates the two names,
 * fetches the shared manager from BaseSubscriptionManager and checks each given feature; release
 * resets both names.
 */
package com.pa.fw.web.tags;

import com.pa.fw.common.subscription.BaseSubscriptionManager;
import com.pa.fw.common.subscription.FeaturesSubscriptionManager;
import com.pa.util.values.StringUtils;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

public class FeatureOnOffTag extends BodyTagSupport {

    private static final long serialVersionUID = -8238198714816537377L;

    private String isEnabled = "";
    private String isDisabled = "";

    @Override
    public void release() {
        isDisabled = "";
        isEnabled = "";
        super.release();
    }

    @Override
    public int doStartTag() throws JspException {

        // A tag with neither name would have nothing to test, so it is rejected.
        if (StringUtils.isEmpty(isDisabled) && StringUtils.isEmpty(isEnabled)) {
            throw new JspException("Both isEnabled and isDisabled are empty, at least one should include a feature name.");
        }

        // The same name in both would need a feature to be granted and not granted at once, so the
        // body could never show.
        if (isDisabled.equals(isEnabled)) {
            throw new JspException(String.format("isDisabled and isEnabled are equals (%s) - this is an illegal configuration.", isEnabled));
        }

        FeaturesSubscriptionManager subscriptionManager = BaseSubscriptionManager.getSubscriptionManager();
        if (null == subscriptionManager) {
            throw new JspException("subscriptionManager is not defined.");
        }

        // Starts true so an omitted attribute imposes no condition. Example: isEnabled="A",
        // isDisabled="B", A granted and B not: true, then !false, so the body is included; if A is
        // not granted, B is never queried.
        boolean shouldProceed = true;
        if (StringUtils.hasValue(isEnabled)) {
            shouldProceed = subscriptionManager.isFeatureGranted(isEnabled);
        }

        if (shouldProceed) {
            if (StringUtils.hasValue(isDisabled)) {
                shouldProceed = !subscriptionManager.isFeatureGranted(isDisabled);
            }
        }

        return shouldProceed ? EVAL_BODY_INCLUDE : SKIP_BODY;
    }

    public String getIsEnabled() {
        return isEnabled;
    }

    public void setIsEnabled(String isEnabled) {
        this.isEnabled = isEnabled;
    }

    public String getIsDisabled() {
        return isDisabled;
    }

    public void setIsDisabled(String isDisabled) {
        this.isDisabled = isDisabled;
    }
}
