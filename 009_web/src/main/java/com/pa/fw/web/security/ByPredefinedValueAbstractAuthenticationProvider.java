/*
 * Base for providers that accept a pre-authenticated token whose credentials equal one expected
 * value, which the subclass supplies through getValidCredentials. The expected value is fetched on
 * the first authentication and cached in a volatile field for later calls. A match returns a new
 * token with the token's own authorities plus the configured ones; a mismatch or null credentials
 * returns null.
 */
package com.pa.fw.web.security;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.web.authentication.preauth.PreAuthenticatedAuthenticationToken;

public abstract class ByPredefinedValueAbstractAuthenticationProvider implements AuthenticationProvider {
    private Set<GrantedAuthority> authorities = Collections.emptySet();
    /**
     * Cached expected value; it stays null until first use, and if getValidCredentials returns
     * null, the next call fetches it again.
     */
    private volatile Object validCredentials = null;
    protected Logger logger = Logger.getLogger(this.getClass());
    
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        Object credentials = authentication.getCredentials();
        
        if (credentials == null) {
            if (logger.isDebugEnabled()) {
                logger.debug("Null credentials provided, no access granted.");
            }
            return null;
        }
        
        if (null == validCredentials) {
            if (logger.isDebugEnabled()) {
                logger.debug("Loading cahched valid credentials.");
            }
            validCredentials = getValidCredentials();
        }
        
        // Uses the incoming credentials' equals; for String credentials this is an exact,
        // case-sensitive text match.
        boolean isValid = credentials.equals(validCredentials);
        
        if (isValid) {
            Collection<? extends GrantedAuthority> preGrantedAuthoriries = authentication.getAuthorities();
            ArrayList<GrantedAuthority> finalAuthorities = null;
            if (null == preGrantedAuthoriries) {
                finalAuthorities = new ArrayList<GrantedAuthority>(authorities.size());
            } else {
                finalAuthorities = new ArrayList<GrantedAuthority>(preGrantedAuthoriries.size() + authorities.size());
                finalAuthorities.addAll(preGrantedAuthoriries);
            }
            finalAuthorities.addAll(authorities);
            
            return new PreAuthenticatedAuthenticationToken(authentication.getPrincipal(), authentication.getCredentials(), finalAuthorities);
        } else {
            return null;
        }
    }

    /**
     * Called on each authentication until it returns a non-null value; after that, changes at the
     * source are not seen because the result stays cached.
     */
    protected abstract String getValidCredentials();
    
    public boolean supports(Class<? extends Object> authentication) {
        return PreAuthenticatedAuthenticationToken.class.isAssignableFrom(authentication);
    }

    public void setAuthorities(Set<GrantedAuthority> authorities) {
        this.authorities = authorities;
    }
}
