package com.pa.fw.web.security;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.admin.dm.SpringSecurityBasedAdministrator;
import com.pa.fw.web.data.WebSession;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationListener;
import org.springframework.security.authentication.event.AuthenticationSuccessEvent;
import org.springframework.security.core.Authentication;

/**
 * Listens for {@link AuthenticationSuccessEvent} and then will translate the 
 * {@link Authentication} into an administrator. Subsequently, this administrator 
 * is set into {@link WebSession#setCurrentAdmin(Admin)}. 
 * 
 * Note, that the {@link AuthenticationObjectToAdminTranslator} <b>must</b> be 
 * supplied to this object to convert the {@link Authentication} object to a 
 * {@link SpringSecurityBasedAdministrator}. 
 *
 */
public class SpringSecuritySuccessfulAuthenticationEventListener implements
        ApplicationListener<AuthenticationSuccessEvent> {
    private final AuthenticationObjectToAdminTranslator<? extends SpringSecurityBasedAdministrator> 
        authenticationToAdminTranslator;
    private Logger logger = Logger.getLogger(this.getClass());
    
    public SpringSecuritySuccessfulAuthenticationEventListener(
            AuthenticationObjectToAdminTranslator<? extends SpringSecurityBasedAdministrator> authenticationToAdminTranslator) {
        super();
        // Checked only when assertions are enabled; otherwise a null translator fails on the first
        // event.
        assert null != authenticationToAdminTranslator;
        this.authenticationToAdminTranslator = authenticationToAdminTranslator;
    }

    public void onApplicationEvent(AuthenticationSuccessEvent event) {
        Authentication authentication = event.getAuthentication();
        Admin admin = authenticationToAdminTranslator.getAdministrator(authentication);
        // Every successful authentication replaces the session's admin; the previous admin is only
        // logged.
        Admin oldAdmin = WebSession.setCurrentAdmin(admin);
        
        if (null != oldAdmin && logger.isInfoEnabled()) {
            logger.info("Administrator for session replaced; old administrator was: " + oldAdmin);
        }
    }
}
