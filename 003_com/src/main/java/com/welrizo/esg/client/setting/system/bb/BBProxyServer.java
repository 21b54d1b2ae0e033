/*
 * Backs the filtering agent update page's proxy server settings as a single record, not a list.
 * getCurrentItem() loads the record once through FilteringAgentUpdatePL, and saveItem() writes it
 * back and reports success. Both methods, and getUserContext(), need the presentation layer to be
 * injected first.
 */
package com.welrizo.esg.client.setting.system.bb;

import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.setting.system.presentation.FilteringAgentUpdatePL;
import com.welrizo.esg.common.setting.system.dto.PrxoyServerDTO;

import javax.faces.application.FacesMessage;

@ViewMappings({
	@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
	@ViewMapping(view = "/pages/setting/system/filteringAgentUpdate.jsp", name = "CLEANABLE_VIEW_SELF")
})
public class BBProxyServer extends BaseItemCrudBB<PrxoyServerDTO>{

	private FilteringAgentUpdatePL filteringAgentUpdatePL;

	public FilteringAgentUpdatePL getFilteringAgentUpdatePL() {
		return filteringAgentUpdatePL;
	}

	public void setFilteringAgentUpdatePL(
			FilteringAgentUpdatePL filteringAgentUpdatePL) {
		this.filteringAgentUpdatePL = filteringAgentUpdatePL;
	}

	@Override
	public PrxoyServerDTO getCurrentItem() {
		// If the server returns nothing, its messages are shown and cleared, and an empty DTO lets
		// the page still render.
		if(currentItem == null){
			currentItem = getNewItem();
			if(currentItem == null){
				UIMessageUtils.readMessagesFromUserContext(getUserContext());
				getUserContext().clearMessages();
				currentItem = new PrxoyServerDTO();
			}
		}

		return currentItem;
	}

	@Override
	public void deleteItem(PrxoyServerDTO item) {
	}

	@Override
	public PrxoyServerDTO findItemById(Long id) {
		return null;
	}

	@Override
	public PrxoyServerDTO getNewItem() {
		return getFilteringAgentUpdatePL().getProxyServerDTO(getUserContext());
	}

	@Override
	public UserContext getUserContext() {
		return filteringAgentUpdatePL.getUserContext();
	}

	public void refreshList() {
		// do nothing
	}

	@Override
	public PrxoyServerDTO saveItem(PrxoyServerDTO item) {
		PrxoyServerDTO dto = filteringAgentUpdatePL.setProxyServerDTO(item, getUserContext());
		// On success an info message is added, and the context messages are cleared so they are
		// not shown twice.
		if(dto != null && getUserContext().isSuccess()){
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_response_200", null, null);
			// 200, clear the context
			getUserContext().clearMessages();
		}
		return dto;
	}

    @Override
    public boolean validateItem(PrxoyServerDTO currentItem) {
        return true;
    }
	
}
