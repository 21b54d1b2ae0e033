/*
 * Pre-authenticates each request from a feature flag stored as a config property, looked up by
 * group and flag name through ConfigPropertyFacade. The credentials are "true" or "false" for the
 * flag's state. The principal is a descriptive string that embeds the same state, so a provider
 * can decide from the credentials alone.
 */
package com.pa.fw.web.security;

import com.pa.fw.common.configprop.dm.ConfigProperty;
import com.pa.fw.common.configprop.facade.ConfigPropertyFacade;
import com.pa.util.values.StringUtils;

import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;
import org.springframework.security.web.authentication.preauth.AbstractPreAuthenticatedProcessingFilter;

public class ByConfigPropertyPreAuthenticationProcessingFilter extends AbstractPreAuthenticatedProcessingFilter {
    protected Logger logger = Logger.getLogger(this.getClass());

    private final String groupName;
    private final String featureFlagName;
    private final ConfigPropertyFacade configPropertyFacade;
    
    public ByConfigPropertyPreAuthenticationProcessingFilter(String groupName, String featureFlagName, ConfigPropertyFacade configPropertyFacade) {
        this.groupName = groupName;
        this.featureFlagName = featureFlagName;
        this.configPropertyFacade = configPropertyFacade;
    }
    
    @Override
    protected Object getPreAuthenticatedCredentials(HttpServletRequest request) {
        return getFeatureFlagConfiguration();
    }

    @Override
    protected Object getPreAuthenticatedPrincipal(HttpServletRequest request) {
        // Example: group "g", flag "f" and a disabled flag give "Feature-Flag-g-f: false"; the
        // flag is looked up here separately from the credentials.
        return String.format("Feature-Flag-%s-%s: %s", this.groupName, this.featureFlagName, getFeatureFlagConfiguration());
    }

    protected String getFeatureFlagConfiguration() {
        // A missing group or flag name counts as disabled, without querying the facade; so does a
        // missing property or one that is not true.
        if (!StringUtils.hasValue(groupName) || !StringUtils.hasValue(featureFlagName)) {
            return String.valueOf(Boolean.FALSE);
        }

        ConfigProperty configProperty = configPropertyFacade.findByName(featureFlagName, groupName);
        
        if (configProperty == null || !configProperty.isTrue()) {
            return String.valueOf(Boolean.FALSE);
        }
        
        return String.valueOf(Boolean.TRUE);
    }
}
