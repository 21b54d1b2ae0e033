/*
 * Exposes list, delete, add and update operations on ListRcptValidationConfigDTO records to the
 * view layer. Each method forwards to the inherited facade, passes the current user context from
 * getUserContext, and returns whatever list the facade gives back, with no processing here.
 */
package com.welrizo.esg.client.validation.presentation;

import com.welrizo.esg.common.validation.dto.ListRcptValidationConfigDTO;

import java.util.List;

public class ListRcptValidationConfigPL  extends BaseRcptValidationPL<ListRcptValidationConfigDTO> {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Relies on setListRcptValidationConfigFacade having been called first, since the getter
	 * returns the raw field.
	 */
	public List<ListRcptValidationConfigDTO> getListRcptValidationConfigs(){
		return getListRcptValidationConfigFacade().getListRcptValidationConfigs(getUserContext());
	}
	
	/**
	 * The uid is passed to the facade unchanged and is not checked here.
	 */
	public List<ListRcptValidationConfigDTO> deleteListRcptValidationConfigById(String uid){
		return getListRcptValidationConfigFacade().deleteListRcptValidationConfigById(uid, getUserContext());
	}
	
	public List<ListRcptValidationConfigDTO> addRcptValidationConfig(ListRcptValidationConfigDTO rcptValidationConfigDTO){
		return getListRcptValidationConfigFacade().addRcptValidationConfig(rcptValidationConfigDTO, getUserContext());
	}
	
	public List<ListRcptValidationConfigDTO> updateRcptValidationConfig(ListRcptValidationConfigDTO rcptValidationConfigDTO){
		return getListRcptValidationConfigFacade().updateRcptValidationConfig(rcptValidationConfigDTO, getUserContext());
	}
	
}
