package com.pa.fw.common.authenticate;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.facade.annotations.Facade;

/**
 * The authentication manager
 *
 */
@Facade
public interface AuthenticationFacade<T extends Admin> {
    /**
     * Authenticates the user credentials and generates a login context that will be passed along the chain of authentication methods.
     *
     * @param loginOptions the login options.
     * @return the resulting login context
     */
    LoginContext<T> authenticate(LoginOptions loginOptions);
}
