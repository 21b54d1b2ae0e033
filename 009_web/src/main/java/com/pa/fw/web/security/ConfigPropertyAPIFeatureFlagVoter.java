/*
 * Access decision voter that grants or denies purely on a feature flag held as a config property,
 * looked up by group and flag name on every vote. It supports only the attribute
 * ROLE_EXTERNAL_API_CERT_ACCESS, and any secured object type.
 */
package com.pa.fw.web.security;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.configprop.facade.ConfigPropertyFacade;
import com.pa.util.values.StringUtils;

import java.util.Collection;

import org.apache.log4j.Logger;
import org.springframework.security.access.AccessDecisionVoter;
import org.springframework.security.access.ConfigAttribute;
import org.springframework.security.core.Authentication;

public class ConfigPropertyAPIFeatureFlagVoter implements AccessDecisionVoter<Object> {
    public static final String IS_AUTHENTICATED_WITH_CERTIFICATE = "ROLE_EXTERNAL_API_CERT_ACCESS";

    protected Logger logger = Logger.getLogger(this.getClass());

    private final String groupName;
    private final String featureFlagName;
    private final ConfigPropertyFacade configPropertyFacade;

    public ConfigPropertyAPIFeatureFlagVoter(String groupName, String featureFlagName, ConfigPropertyFacade configPropertyFacade) {
        this.groupName = groupName;
        this.featureFlagName = featureFlagName;
        this.configPropertyFacade = configPropertyFacade;
    }

    public int vote(Authentication authentication, Object object, Collection<ConfigAttribute> attributes) {
        // Never abstains, and ignores the authentication and the attributes: an enabled flag
        // grants, anything else denies.
        return (isAPIFeatureEnabled() ? AccessDecisionVoter.ACCESS_GRANTED : AccessDecisionVoter.ACCESS_DENIED);
    }

    public boolean supports(ConfigAttribute attribute) {
        // Only this exact, case-sensitive attribute name is supported; an attribute whose
        // getAttribute returns null is rejected.
        if ((attribute.getAttribute() != null) && (IS_AUTHENTICATED_WITH_CERTIFICATE.equals(attribute.getAttribute()))) {
            return true;
        } else {
            return false;
        }
    }

    public boolean supports(Class<?> clazz) {
        return true;
    }

    protected boolean isAPIFeatureEnabled() {
        // A blank group or flag name counts as disabled, without querying the facade; a missing
        // property, or one that is not true, also disables.
        if (!StringUtils.hasValue(groupName) || !StringUtils.hasValue(featureFlagName)) {
            return false;
        }

        ConfigProperty configProperty = configPropertyFacade.findByName(featureFlagName, groupName);

        if (configProperty != null && configProperty.isTrue()) {
            return true;
        }

        return false;
    }
}
