/*
 * Grants configured authorities to a pre-authenticated token when its credentials are the string
 * "true", as ByConfigPropertyPreAuthenticationProcessingFilter produces for an enabled flag. Any
 * other credential, including null or "false", returns null and leaves the decision to other
 * providers. On success, the token's existing authorities and the configured ones are merged into
 * a new token.
 */
package com.pa.fw.web.security;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.web.authentication.preauth.PreAuthenticatedAuthenticationToken;

public class ByConfigPropertyFeatureFlagAuthenticationProvider implements AuthenticationProvider, InitializingBean {
    protected Logger logger = Logger.getLogger(this.getClass());
    private Set<GrantedAuthority> authorities = Collections.emptySet();
    
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        String featureFlagAllowed = (String) authentication.getCredentials();
        // Boolean.valueOf is true only for "true", ignoring case; null and any other text give
        // false, so the unboxing below never fails.
        Boolean isAllowed = Boolean.valueOf(featureFlagAllowed);
        
        if (isAllowed) {
            Collection<? extends GrantedAuthority> preGrantedAuthoriries = authentication.getAuthorities();
            ArrayList<GrantedAuthority> finalAuthorities = null;
            if (null == preGrantedAuthoriries) {
                finalAuthorities = new ArrayList<GrantedAuthority>(authorities.size());
            } else {
                finalAuthorities = new ArrayList<GrantedAuthority>(preGrantedAuthoriries.size() + authorities.size());
                finalAuthorities.addAll(preGrantedAuthoriries);
            }
            // Configured authorities are appended after the pre-granted ones; with the default
            // empty set, the result carries only the pre-granted list.
            finalAuthorities.addAll(authorities);
            
            return new PreAuthenticatedAuthenticationToken(authentication.getPrincipal(), authentication.getCredentials(), finalAuthorities);
        } else {
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public boolean supports(Class<?> authentication) {
        return PreAuthenticatedAuthenticationToken.class.isAssignableFrom(authentication);
    }

    public void afterPropertiesSet() throws Exception {
    }

    public void setAuthorities(Set<GrantedAuthority> authorities) {
        this.authorities = authorities;
    }

}
