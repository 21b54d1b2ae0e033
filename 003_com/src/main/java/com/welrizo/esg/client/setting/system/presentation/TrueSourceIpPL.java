/*
 * Thin front-end wrapper that forwards direct-relay list, add, delete, update and reorder
 * requests, plus hybrid-mail get and set, to the system facade inherited from BaseSystemSettingPL.
 * The list and edit calls pass the inherited user context. moveDirectRelay and the hybrid-mail
 * calls pass no context. Each method returns the facade's result unchanged.
 */
package com.welrizo.esg.client.setting.system.presentation;

import com.welrizo.esg.common.setting.system.dto.TrueSourceDirectRelayDTO;

import java.util.List;

/**
 * Front end support for direct relay config.
 */
public class TrueSourceIpPL extends
		BaseSystemSettingPL<TrueSourceDirectRelayDTO> {

	public List<TrueSourceDirectRelayDTO> getTrueSourceDirectRelayList() {
		return getSystemFacade().getTrueSourceDirectRelayList(getUserContext());
	}

	public String addTrueSourceDirectRelay(TrueSourceDirectRelayDTO dto) {
		return getSystemFacade().addTrueSourceDirectRelay(dto, getUserContext());
	}

	public String delTrueSourceDirectRelay(TrueSourceDirectRelayDTO dto) {
		return getSystemFacade().delTrueSourceDirectRelay(dto, getUserContext());
	}

	public String updateTrueSourceDirectRelay(TrueSourceDirectRelayDTO dto) {
	    return getSystemFacade().updateTrueSourceDirectRelay(dto, getUserContext());
    }
	
	public String moveDirectRelay(List<String> data, String direction) {
		return getSystemFacade().moveDirectRelay(data, direction);
	}
	
	//get the hybrid mails.
	public String getHybridMails(){
		  return getSystemFacade().getHybridMails();
	}
	
	//set the hybrid mails.
	public String setHybridMails(String inputString){
		return getSystemFacade().setHybridMails(inputString);
	}
	
}
