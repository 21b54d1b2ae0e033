/*
 * Backs the advanced delivery settings page: it loads the settings once through
 * AdvancedDeliveryPL, keeps them as the current item for the form, and saves them back after
 * checking the postmaster address. The bean and the presentation object share one user context,
 * because getUserContext returns the PL's, so success flags and messages written during the facade
 * calls are read from the same context the bean uses.
 */
package com.welrizo.esg.client.setting.delivery.bb;

import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.delivery.presentation.AdvancedDeliveryPL;
import com.welrizo.esg.common.setting.delivery.dto.AdvancedDeliveryDTO;
import com.welrizo.esg.utils.AddressUtils;

import javax.faces.application.FacesMessage;

/**
 * Lists the pages this Cleanable bean is mapped to, each under the same name.
 */
@ViewMappings({
    @ViewMapping( view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp",
            name = "CLEANABLE_VIEW_SELF" ),
            @ViewMapping( view = "/pages/menus/verticalMenuRight.jsp",
                    name = "CLEANABLE_VIEW_SELF" ),
                    @ViewMapping( view = "/pages/menus/toolboxPopup.jsp",
                            name = "CLEANABLE_VIEW_SELF" ),
                            @ViewMapping( view = "/pages/setting/delivery/advanceddelivery.jsp",
                                    name = "CLEANABLE_VIEW_SELF" )
})
public class BBAdvancedDelivery
extends BaseItemCrudBB<AdvancedDeliveryDTO> implements Cleanable {

	private AdvancedDeliveryPL advancedDeliveryPL;

	@Override
	public AdvancedDeliveryDTO getCurrentItem() {
		// Loaded lazily: after the first call currentItem is never null, so later calls reuse the
		// form state instead of fetching again.
		if ( currentItem == null ) {
			currentItem =  getAdvancedDeliveryPL().getAdvancedDelivery(getUserContext());
			if(currentItem==null){
			    //Consume message to avoid duplicate display
			    UIMessageUtils.readMessagesFromUserContext(getUserContext());
				// Falls back to an empty DTO so the page can still render and a later save submits
				// it.
				currentItem = new AdvancedDeliveryDTO();
			}
		}
		return currentItem;
	}


	public void saveAdvancedDelivery() {
		AdvancedDeliveryDTO advancedDeliveryDTO = getCurrentItem();
		saveItem(advancedDeliveryDTO);		
	}


	@Override
	public AdvancedDeliveryDTO saveItem(
			AdvancedDeliveryDTO advancedDeliveryDTO ) {
		// The postmaster address is checked only when the admin email option is off; with
		// isUserAdminEmail true, an empty address still passes.
		if(!advancedDeliveryDTO.isUserAdminEmail() &&
					!AddressUtils.isValidEmail(advancedDeliveryDTO.getPostmasterAddress())) {
			FacesMessageUtil.addMessageToContext( FacesMessage.SEVERITY_ERROR, "error_invalid_email_format2", null, null);
			// Returns before calling the PL, so nothing is stored and only the error message is
			// added.
			return advancedDeliveryDTO;
		}
	
		advancedDeliveryPL.updateAdvancedDelivery(advancedDeliveryDTO, getUserContext());
		// Reads the shared context that updateAdvancedDelivery just wrote to; the String it
		// returned is not used.
		if(advancedDeliveryPL.getUserContext().isSuccess()) {
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_response_200", null, null);
		}
		// Runs whether or not the update succeeded, so messages left in the context after a failed
		// update are also read.
		UIMessageUtils.readMessagesFromUserContext(getUserContext());
		return advancedDeliveryDTO;
	}


	public void showAdvancedDelivery() {
		getCurrentItem();
	}

	public AdvancedDeliveryPL getAdvancedDeliveryPL() {
		return advancedDeliveryPL;
	}


	public void setAdvancedDeliveryPL(AdvancedDeliveryPL advancedDeliveryPL) {
		this.advancedDeliveryPL = advancedDeliveryPL;
	}


	public void refreshList() {
	}


	@Override
	public void deleteItem(AdvancedDeliveryDTO item) {
	}


	@Override
	public AdvancedDeliveryDTO findItemById(Long id) {
		return null;
	}


	@Override
	public AdvancedDeliveryDTO getNewItem() {
		return null;
	}


	// Overrides the base to return the PL's context, which is what lets the success check in
	// saveItem see the outcome of the update.
	@Override
	public UserContext getUserContext() {
		return getAdvancedDeliveryPL().getUserContext();
	}


	@Override
	public boolean validateItem(AdvancedDeliveryDTO item) {
		return false;
	}
}
