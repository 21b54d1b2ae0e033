/*
 * Declares the single entry point that turns a login request into a login context. Spring's
 * transaction annotation marks its calls read-only.
 */
package com.pa.fw.server.authenticate;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.authenticate.LoginContext;
import com.pa.fw.common.authenticate.LoginOptions;

import org.springframework.transaction.annotation.Transactional;

@Transactional(readOnly=true)
public interface AuthenticationAppliactionService<T extends Admin> {
	
	LoginContext<T> authenticate(LoginOptions loginOptions);

}
