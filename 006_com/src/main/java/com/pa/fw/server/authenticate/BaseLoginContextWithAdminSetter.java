/*
 * Holds the login outcome: a context is logged in exactly when its admin is non-null. Vetoing
 * clears the admin for good, because afterwards setAdmin throws IllegalStateException and nothing
 * in the class resets the flag.
 */
package com.pa.fw.server.authenticate;

import com.pa.fw.common.admin.dm.Admin;
import com.pa.fw.common.authenticate.LoginContext;

abstract class BaseLoginContextWithAdminSetter<T extends Admin> implements LoginContext<T> {

	private static final long serialVersionUID = 8596204064245524612L;
	
	private boolean vetoed = false;
	private T admin;
	
	public T getAdmin() {
		return admin;
	}
	
	void setAdmin(T admin) {
		if(vetoed) {
			throw new IllegalStateException("This login context was vetoed");
		}
		this.admin = admin;
	}

	public final boolean isLoggedIn() {
		return null != admin;
	}

	void vetoLogin() {
		this.admin = null;
		this.vetoed = true;
	}

	public boolean isVetoed() {
		return vetoed;
	}
}
