/*
 * Backs the database proxy server page: the settings are loaded from dbProxyServerPL on first
 * access, shown, and saved back through it. The UserContext also comes from dbProxyServerPL, so it
 * must be set before any call. Delete and list refresh do nothing, and find and new-item return
 * null.
 */
package com.welrizo.esg.client.setting.system.bb;

import com.pa.fw.client.FacesUtils;
import com.pa.fw.client.bb.BaseItemCrudBB;
import com.pa.fw.client.cleanup.annotations.ViewMapping;
import com.pa.fw.client.cleanup.annotations.ViewMappings;
import com.pa.fw.client.faces.FacesMessageUtil;
import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.login.bb.BBCheckRolePermission;
import com.welrizo.esg.client.setting.system.presentation.DbProxyServerPL;
import com.welrizo.esg.common.setting.system.dto.DbProxyServerDTO;

import javax.faces.application.FacesMessage;

@ViewMappings({
		@ViewMapping(view = "/pages/menus/verticalMenuRight_iframeSaveAll.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/verticalMenuRight.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/menus/toolboxPopup.jsp", name = "CLEANABLE_VIEW_SELF"),
		@ViewMapping(view = "/pages/setting/system/proxyServer.jsp", name = "CLEANABLE_VIEW_SELF") })
public class BBDbProxyServer extends BaseItemCrudBB<DbProxyServerDTO>{
	
	private DbProxyServerPL dbProxyServerPL;

	/**
	 * @return the dbProxyServerPL
	 */
	public DbProxyServerPL getDbProxyServerPL() {
		return dbProxyServerPL;
	}

	/**
	 * @param dbProxyServerPL the dbProxyServerPL to set
	 */
	public void setDbProxyServerPL(DbProxyServerPL dbProxyServerPL) {
		this.dbProxyServerPL = dbProxyServerPL;
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.client.bb.BaseItemCrudBB#deleteItem(java.lang.Object)
	 */
	@Override
	public void deleteItem(DbProxyServerDTO item) {
		

	}
	
	/* (non-Javadoc)
	 * @see com.pa.fw.client.bb.BaseItemCrudBB#getCurrentItem()
	 */
	@Override
	public DbProxyServerDTO getCurrentItem() {
		// Loaded once and kept until currentItem is reset. When the server returns nothing, its
		// messages are shown and then cleared so they are not reported again, and an empty DTO is
		// used instead.
		if(currentItem == null){
			currentItem = getDbProxyServerPL().getProxyServerDTO(getUserContext());
			if(currentItem == null){
				UIMessageUtils.readMessagesFromUserContext(getUserContext());
				getUserContext().clearMessages();
				currentItem = new DbProxyServerDTO();
			}
			try {
				// For a read-only role the proxy password is blanked before display. Any error
				// while looking up the role bean is only logged, so the page still renders with
				// the loaded values.
				BBCheckRolePermission bb = (BBCheckRolePermission)FacesUtils.getManagedBean("BBCheckRolePermission");
				boolean readOnly = bb.getIsReadOnly();
				if (readOnly) {
					currentItem.setProxyPassword("");
				}
			} catch (Throwable e) {
				logger.error(e, e);
			}
		}
		return currentItem;
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.client.bb.BaseItemCrudBB#findItemById(java.lang.Long)
	 */
	@Override
	public DbProxyServerDTO findItemById(Long id) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.pa.fw.client.bb.BaseItemCrudBB#getUserContext()
	 */
	@Override
	public UserContext getUserContext() {
		return dbProxyServerPL.getUserContext();
	}

	public void refreshList() {
		

	}

	/* (non-Javadoc)
	 * @see com.pa.fw.client.bb.BaseItemCrudBB#saveItem(java.lang.Object)
	 */
	@Override
	public DbProxyServerDTO saveItem(DbProxyServerDTO item) {
		// Saves through the server. On a non-null result in a successful context, the success
		// message is added and the context messages are cleared. The result is returned either
		// way, null included.
		DbProxyServerDTO dto = dbProxyServerPL.setProxyServerDTO(item, getUserContext());
		if (dto != null && getUserContext().isSuccess()){
			FacesMessageUtil.addMessageToContext(FacesMessage.SEVERITY_INFO, "lable_response_200", null,
					null);
			getUserContext().clearMessages();
		}
		return dto;
	}
	
	
	/* (non-Javadoc)
	 * @see com.pa.fw.client.bb.BaseItemCrudBB#validateItem(java.lang.Object)
	 */
	@Override
	public boolean validateItem(DbProxyServerDTO currentItem) {
		return true;
	}
	/* (non-Javadoc)
	 * @see com.pa.fw.client.bb.BaseItemCrudBB#getNewItem()
	 */
	@Override
	public DbProxyServerDTO getNewItem() {
		
		return null;
	}
}
