/*
 * Contract for RSA SecurID sign-in: proceed takes the current exchange state and returns a config,
 * other methods check or clear the per-session state and read or set whether primary and failover
 * SecurID authentication are on, and validConfig reports a Result for a username and password.
 */
package com.welrizo.java.eip.common.admins;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;

/**
 * RSA Authenticator facade
 */
@Facade
public interface RSAAuthenticatorFacade {
    RSASecurIDAuthenticatorConfig proceed(RSASecurIDAuthenticatorConfig config, UserContext userContext);
    boolean isSessionActive(UserContext userContext);//Checks the RSA session of the user session
    public void cleanupSession(UserContext userContext);
    
    boolean isRSASecurIDAuthenticationEnabled(UserContext userContext);
    void setRSASecurIDAuthenticationEnabled(boolean rsaSecurIdAuthenticationEnabled, UserContext userContext); 
    
    boolean isRSASecurIDFailoverAuthenticationEnabled(UserContext userContext);
    void setRSASecurIDFailoverAuthenticationEnabled(boolean rsaSecurIdAuthenticationEnabled, UserContext userContext);

    RSASecurIDAuthenticatorConfig.Result validConfig(String userName, String password, UserContext userContext);
}
