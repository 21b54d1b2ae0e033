/*
 * Backing bean for the DMARC settings page, reading and writing one DmarcDTO through DkimPL. The
 * getter fetches the setting only while the response is being rendered or is complete. During the
 * earlier request phases JSF binds the submitted form values through setDmarcDTO, and
 * saveDkimConfig then sends that same object to DkimPL and reports the outcome as a faces message.
 * The inherited item-based CRUD overrides are empty and do not take part in this flow.
 */
package com.welrizo.esg.client.setting.dmarc.bb;

import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.dkim.presentation.DkimPL;
import com.welrizo.esg.common.setting.dmarc.dto.DmarcDTO;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

import org.apache.log4j.Logger;

@ViewMappings({ @ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
        @ViewMapping(view = "/pages/setting/dmarc/dmarc.jsp", name = "CLEANABLE_VIEW_SELF")})
public class BBDmarc extends BaseItemCrudBB<DmarcDTO> {
    
    protected Logger logger = Logger.getLogger(getClass());
    
    // Cached setting: filled on the first render-phase read, and replaced by JSF through
    // setDmarcDTO when a form is submitted.
    private DmarcDTO dmarcDTO;
    
    // Injected through setDkimPL; used both to load the setting and to save it.
    private DkimPL dkimPL;
    
    public DkimPL getDkimPL() {
        return dkimPL;
    }

    public void setDkimPL(DkimPL dkimPL) {
        this.dkimPL = dkimPL;
    }

    public DmarcDTO getDmarcDTO() {
        // Fetching only in the render or response-complete phase keeps the values bound during a
        // postback. For example, a submitted form sets dmarcDTO via the setter before the action
        // runs, and no fetch during those phases can overwrite it.
        if (FacesContext.getCurrentInstance().getRenderResponse() || FacesContext.getCurrentInstance().getResponseComplete()) {
        	if (this.dmarcDTO == null) {
        		this.dmarcDTO = this.dkimPL.getDmarcSetting();
        	}
        	
        	// If the facade returns nothing, any messages it left in the user context are shown
        	// and an empty DTO is used so the page can still render its fields.
        	if (this.dmarcDTO == null) {
        	    UIMessageUtils.readMessagesFromUserContext(getUserContext());
        	    this.dmarcDTO = new DmarcDTO();
        	}
        }
    	
        return this.dmarcDTO;
    }

    public void setDmarcDTO(DmarcDTO dmarcDTO) {
        this.dmarcDTO = dmarcDTO;
    }
    

    // Saves whatever dmarcDTO currently holds and adds an info or error message based on the
    // boolean result. It always returns the "success" outcome, so navigation is the same whether
    // the save worked or failed.
    public String saveDkimConfig() {
        boolean result = this.dkimPL.updateDmarcSetting(this.dmarcDTO);
        if (result) {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_response_200", null, null);
        } else {
            FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_ERROR, "lable_dmarc_response_fail", null,
                    null);
        }
        
        return "success";
    }

    @Override
    public DmarcDTO findItemById(Long id) {
        return null;
    }

    @Override
    public DmarcDTO saveItem(DmarcDTO currentItem) {
        return null;
    }

    @Override
    public DmarcDTO getNewItem() {
        return null;
    }

    @Override
    public void deleteItem(DmarcDTO currentItem) {

    }

    @Override
    public UserContext getUserContext() {
        return null;
    }

    public void refreshList() {

    }

    @Override
    public boolean validateItem(DmarcDTO currentItem) {
        return false;
    }

}
