package com.pa.fw.web.security;

import com.pa.fw.common.admin.dm.SpringSecurityBasedAdministrator;

import org.springframework.security.core.Authentication;

/**
 * An "authentication to administrator" translator, that is an implementation of 
 * this interface <b>must</b> be able to translate and instance of {@link Authentication}
 * into an instance of an administrator object.  
 */
public interface AuthenticationObjectToAdminTranslator<T extends SpringSecurityBasedAdministrator> {
    /**
     * Builds the administrator for the given authentication; the listener stores the result as the
     * session's current admin.
     */
    public T getAdministrator(Authentication authentication);
}
