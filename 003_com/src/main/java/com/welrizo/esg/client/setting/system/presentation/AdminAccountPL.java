/*
 * Presentation-layer front for administrator accounts, built on two injected facades:
 * AdminAccountFacade for account reads and writes, and AdminFacade for group lookup, the log
 * database test and queue loading. The account methods take the caller's UserContext as a
 * parameter, while findAdminByGroupName and loadAdminQueues use the context returned by the
 * inherited getUserContext. Both facades must be injected through their setters before use, since
 * no method checks for null.
 */
package com.welrizo.esg.client.setting.system.presentation;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.web.utils.UIMessageUtils;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.admin.dto.AdminApplianceDTO;
import com.welrizo.esg.common.admin.dto.AdminDTO;
import com.welrizo.esg.common.admin.facade.AdminFacade;
import com.welrizo.esg.common.setting.system.dto.AdminAccountDTO;
import com.welrizo.esg.common.setting.system.facade.AdminAccountFacade;

import java.util.List;

public class AdminAccountPL extends BasePL {
	private static final long serialVersionUID = 4211493052395184207L;

	/**
	 * Used only through getAdminAccountFacade; null until setAdminAccountFacade runs.
	 */
	private AdminAccountFacade adminAccountFacade;
	/**
	 * Read directly by findAdminByGroupName and loadAdminQueues but through getAdminFacade by
	 * testLogDb, so overriding the getter does not change every path.
	 */
	private AdminFacade adminFacade;

	public AdminFacade getAdminFacade() {
		return adminFacade;
	}

	public void setAdminFacade(
			AdminFacade adminFacade) {
		this.adminFacade = adminFacade;
	}

	public AdminAccountFacade getAdminAccountFacade() {
		return adminAccountFacade;
	}

	public void setAdminAccountFacade(AdminAccountFacade adminAccountFacade) {
		this.adminAccountFacade = adminAccountFacade;
	}

	/**
	 * get all the Administration account information
	 * 
	 * @return all informations of accounts
	 */
	public List<AdminAccountDTO> getAdminAccounts(UserContext userContext) {
		return getAdminAccountFacade().getAdminAccounts(userContext);
	}

	/**
	 * get the AdminAccount by id
	 * 
	 * @param id
	 * @return the account's info
	 */
	public AdminAccountDTO getAdminAccountDTO(String id, UserContext userContext) {
		return getAdminAccountFacade().getAdminAccountDTO(id, userContext);
	}

	public String deleteAccount(AdminAccountDTO dto, UserContext userContext) {
		return getAdminAccountFacade().deleteAccount(dto, userContext);
	}

	/**
	 * add or update an account
	 * 
	 * @param dto
	 */
	public AdminAccountDTO setAdminAccountDTO(AdminAccountDTO dto,
			UserContext userContext) {
		return getAdminAccountFacade().setAdminAccountDTO(dto, userContext);
	}

	/**
	 * set more than one account info
	 * 
	 * @param dtoList
	 */
	public List<AdminAccountDTO> setAllAdminAccountDTO(
			List<AdminAccountDTO> dtoList, UserContext userContext) {
		return getAdminAccountFacade().setAllAdminAccountDTO(dtoList,
				userContext);
	}
	
	/**
	 * Unlike the account methods, this takes no context argument and uses the inherited
	 * getUserContext instead.
	 */
	public AdminDTO findAdminByGroupName(String groupName) {
		return adminFacade.findAdminByGroupName(groupName, getUserContext());
	}	
	
	public String testLogDb(){
		return getAdminFacade().testLogDb();
	}	
	
	/**
	 * The user context is fetched again after the facade call, so its messages are read once the
	 * queue load has run, and the list is returned only after that.
	 */
	public List<AdminApplianceDTO> loadAdminQueues(String userId){
		List<AdminApplianceDTO> apps = adminFacade.loadAdminQueues(userId, getUserContext());
		UIMessageUtils.readMessagesFromUserContext(getUserContext());
		return apps;
	}
}
