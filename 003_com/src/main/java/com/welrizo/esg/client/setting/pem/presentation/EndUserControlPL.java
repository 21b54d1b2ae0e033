/*
 * Presentation layer for end-user control settings, forwarding each call to an injected facade.
 * Unlike sibling presentation classes, the get and update calls take the caller's UserContext
 * instead of reading getUserContext. The multiple-account methods pass no context at all.
 */
package com.welrizo.esg.client.setting.pem.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.pem.dto.EndUserControlDTO;
import com.welrizo.esg.common.setting.pem.facade.EndUserControlFacade;

public class EndUserControlPL extends BasePL {

    /**
     * Stays null until the setter runs, and every forwarding method then throws
     * NullPointerException.
     */
    private EndUserControlFacade endUserControlFacade = null;



    public EndUserControlFacade getEndUserControlFacade() {
        return endUserControlFacade;
    }



    public void setEndUserControlFacade(EndUserControlFacade endUserControlFacade) {
        this.endUserControlFacade = endUserControlFacade;
    }

    /**
     * The caller chooses which context is read, so it may differ from the bean's own.
     */
    public EndUserControlDTO getEndUserControl(UserContext userContext){        
        return getEndUserControlFacade().getEndUserControl(userContext);
    }

    public EndUserControlDTO updateEndUserControl(EndUserControlDTO endUserControlDTO, UserContext userContext){
        return getEndUserControlFacade().updateEndUserControl(endUserControlDTO, userContext);
    }
    
    /**
     * The int value is handed to the facade as is. The boolean result is the facade's.
     */
    public boolean updateMultipleAccountFeature(int value){
        return getEndUserControlFacade().updateMultipleAccountFeature(value);
    } 
    
    public boolean getMultAccFeatureState(){
        return getEndUserControlFacade().getMultAccFeatureState();
    } 
    

}
