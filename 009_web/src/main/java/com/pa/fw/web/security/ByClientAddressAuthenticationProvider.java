package com.pa.fw.web.security;

import com.pa.util.values.StringUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.security.authentication.AuthenticationProvider;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.web.authentication.preauth.PreAuthenticatedAuthenticationToken;

public class ByClientAddressAuthenticationProvider implements AuthenticationProvider, InitializingBean {
    /**
     * Extra authorities granted on a match; empty by default, so a match then keeps only the
     * token's own authorities.
     */
    private Set<GrantedAuthority> authorities = Collections.emptySet();
    private boolean allowLocalhost = true;
    private Set<String> allowedAddresses = new HashSet<String>();
    protected Logger logger = Logger.getLogger(this.getClass());
    
    public Authentication authenticate(Authentication authentication) throws AuthenticationException {
        // The credentials are cast to String, matching the remote address that
        // ByIpAddressPreAuthenticationProcessingFilter supplies.
        String remoteAddress = (String) authentication.getCredentials();
        
        if (StringUtils.isEmpty(remoteAddress)) {
            return null;
        }
        
        if (allowedAddresses.contains(remoteAddress)) {
            Collection<? extends GrantedAuthority> preGrantedAuthoriries = authentication.getAuthorities();
            ArrayList<GrantedAuthority> finalAuthorities = null;
            if (null == preGrantedAuthoriries) {
                finalAuthorities = new ArrayList<GrantedAuthority>(authorities.size());
            } else {
                // Example: pre-granted [ROLE_A] plus configured {ROLE_B} gives [ROLE_A, ROLE_B];
                // duplicates are kept because a list does not deduplicate.
                finalAuthorities = new ArrayList<GrantedAuthority>(preGrantedAuthoriries.size() + authorities.size());
                finalAuthorities.addAll(preGrantedAuthoriries);
            }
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

    public void setAuthorities(Set<GrantedAuthority> authorities) {
        this.authorities = authorities;
    }

    public void setAllowLocalhost(boolean allowLocalhost) {
        this.allowLocalhost = allowLocalhost;
    }

    public void setAllowedAddresses(Set<String> allowedAddresses) {
        this.allowedAddresses = allowedAddresses;
    }

    /**
     * Spring calls this after the setters, so localhost addresses are added into whatever set
     * setAllowedAddresses installed, and that set must accept additions.
     */
    public void afterPropertiesSet() throws Exception {
        if (allowLocalhost) {
            addAllLocalhostIpAddresses();
        }        
    }
    
    private void addAllLocalhostIpAddresses() {
        String ipAddress = null;
        allowedAddresses.add("127.0.0.1");
        try {
            Enumeration<NetworkInterface> in = NetworkInterface.getNetworkInterfaces();
            while (in.hasMoreElements()) {
                NetworkInterface networkInterface = in.nextElement();
                Enumeration<InetAddress> addressEnumeration = networkInterface.getInetAddresses();
                while (addressEnumeration.hasMoreElements()) {
                    ipAddress = addressEnumeration.nextElement().getHostAddress();
                    allowedAddresses.add(ipAddress);
                }
            }
        } catch (SocketException e) {
            // if there is an issue with network itnerfaces, just add the IP from the localhost
            try {
                String localhostIpAddress = InetAddress.getLocalHost().getHostAddress();
                if (localhostIpAddress != null) {
                    allowedAddresses.add(localhostIpAddress);
                }
            } catch (UnknownHostException uhe) {
                logger.error("Error with getting ip addresses from network interfaces, adding only 127.0.0.1 to the allowed addresses", uhe);
            }
        }        
    }    
}
