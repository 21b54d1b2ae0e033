package com.pa.fw.web.security;

import com.pa.fw.common.admin.dm.SpringSecurityBasedAdministrator;

import java.lang.reflect.Constructor;
import java.util.Collection;

import org.springframework.security.core.Authentication;

/**
 * Simply instantiates the given class with the collection of granted authorities
 * as the constructor argument (the constructor for this object must fulfill this
 * criteria). If the user has more then one role, they will have several roles
 * assigned to them. 
 */
public class SimpleAuthenticationObjectToAdminTranslatorImpl<T extends SpringSecurityBasedAdministrator> implements AuthenticationObjectToAdminTranslator<T> {
    private final Class<T> administratorClass;
    
    public SimpleAuthenticationObjectToAdminTranslatorImpl(Class<T> administratorClass) {
        this.administratorClass = administratorClass;
    }

    @SuppressWarnings("unchecked")
    public T getAdministrator(Authentication authentication) {
        try {
            // The class needs a public constructor whose parameter is declared exactly as
            // Collection; a List or Set parameter does not match.
            Constructor<T> constructor = administratorClass.getConstructor(new Class[]{Collection.class});
            T administrator = constructor.newInstance(authentication.getAuthorities());
            
            processAdministratorAfterCreation(administrator);
            
            return administrator;
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot instantiate new administrator, of type: " + administratorClass, e);
        }
    }

    /**
     * Allows for setting additional state of the instantiated administrator. The
     * default implementation does nothing.
     */
    protected void processAdministratorAfterCreation(T administrator){}
}
