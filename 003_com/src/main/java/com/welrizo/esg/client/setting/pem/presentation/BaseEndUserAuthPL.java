/*
 * Holds the end-user authentication facade for presentation subclasses. It must be set through the
 * setter before a subclass forwards a call, because the getter returns null until then.
 */
package com.welrizo.esg.client.setting.pem.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.pem.facade.EndUserAuthenticationFacade;

/**
 * BaseEndUserAuthPL is for beans that inject End-User Authentication Facade.
 * 
 */

public class BaseEndUserAuthPL<T> extends BasePL<T> {

    private EndUserAuthenticationFacade endUserAuthenticationFacade = null;

    public EndUserAuthenticationFacade getEndUserAuthenticationFacade() {
        return endUserAuthenticationFacade;
    }

    public void setEndUserAuthenticationFacade(EndUserAuthenticationFacade endUserAuthenticationFacade) {
        this.endUserAuthenticationFacade = endUserAuthenticationFacade;
    }
}
