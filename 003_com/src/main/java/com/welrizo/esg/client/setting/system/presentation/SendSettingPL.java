/*
 * Presentation-layer front for send settings, covering three kinds of rule: domain-based delivery,
 * UD-based delivery and enforced TLS. Every method forwards its arguments and UserContext to the
 * inherited SystemSettingFacade. Move, delete and copy calls return a collection from the facade,
 * while create and update calls return nothing. Enforced TLS rules come back as a HashMap of lists
 * keyed by String, and the move and delete calls for them take an extra String argument.
 */
package com.welrizo.esg.client.setting.system.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.system.dto.DomainBasedDeliveryDTO;
import com.welrizo.esg.common.setting.system.dto.EnforcedTLSDTO;
import com.welrizo.esg.common.setting.system.dto.UDBasedDeliveryDTO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SendSettingPL extends
		BaseSystemSettingPL<DomainBasedDeliveryDTO> {

	public SendSettingPL () {
		super();
	}
	
	/**
	 * direction and movedToItemUid are passed as raw Strings, unchecked here.
	 */
	public List<DomainBasedDeliveryDTO> moveDomainBasedDeliveries (String movedItemUid,
				String direction,String movedToItemUid,UserContext uc) {
			return getSystemFacade().moveDomainBasedDeliveries(movedItemUid,direction,movedToItemUid,uc);
	}
	
	public List<UDBasedDeliveryDTO> moveUDBasedDeliveries (String movedItemUid,
			String direction,String movedToItemUid,UserContext uc) {
		return getSystemFacade().moveUDBasedDeliveries(movedItemUid,direction,movedToItemUid,uc);
	}
	public List<DomainBasedDeliveryDTO> getDomainBasedDeliveryDTOs(
			UserContext uc) {
		return getSystemFacade().getDomainBasedDeliveryDTOs(uc);
	}

	public List<UDBasedDeliveryDTO> getUDBasedDeliveryDTOs(UserContext uc) {
		return getSystemFacade().getUDBasedDeliveryDTOs(uc);
	}

	public List<DomainBasedDeliveryDTO> deleteDomainBasedDeliveryDTOs(List<String> items, UserContext uc) {
		return getSystemFacade().deleteDomainBasedDeliveryDTOs(items, uc);
	}
	
	public List<UDBasedDeliveryDTO> deleteUDBasedDeliveryDTOs(
			List<String> items, UserContext uc) {
		return getSystemFacade().deleteUDBasedDeliveryDTOs(items, uc);
	}

	/**
	 * Takes a raw Map of uids, so no key or value types are checked at compile time here.
	 */
	public List<UDBasedDeliveryDTO> copyUDBasedDeliveryDTOs(Map uids, UserContext uc) {
		return getSystemFacade().copyUDBasedDeliveryDTOs(uids, uc);
	}
	
	public List<DomainBasedDeliveryDTO> copyDomainBasedDeliveryDTOs(Map uids, UserContext uc) {
		return getSystemFacade().copyDomainBasedDeliveryDTOs(uids, uc);
	}
	
	/**
	 * Returns void, unlike the move, delete and copy calls; a caller needing the current list
	 * calls getDomainBasedDeliveryDTOs.
	 */
	public void newDomainBasedDeliveryDTO(DomainBasedDeliveryDTO dto,
			UserContext uc) {
		getSystemFacade().newDomainBasedDeliveryDTO(dto, uc);
	}

	public void newUDBasedDeliveryDTO(UDBasedDeliveryDTO dto, UserContext uc) {
		getSystemFacade().newUDBasedDeliveryDTO(dto, uc);
	}
	
	public void updateDomainBasedDeliveryDTO(DomainBasedDeliveryDTO dto,
			UserContext uc) {
		getSystemFacade().updateDomainBasedDeliveryDTO(dto, uc);
	}

	public void updateUDBasedDeliveryDTO(UDBasedDeliveryDTO dto,
			UserContext uc) {
		getSystemFacade().updateUDBasedDeliveryDTO(dto, uc);
	}
	
	/**
	 * moveDirection and tlsDirection are separate arguments, forwarded in that order before
	 * movedToItemUid; swapping them still compiles, since both are Strings.
	 */
	public HashMap<String,List<EnforcedTLSDTO>> moveEnforceTLSs(String movedItemUid,
			String moveDirection, String tlsDirection,
			String movedToItemUid, UserContext uc){
		return getSystemFacade().moveEnforceTLSs(movedItemUid,moveDirection,tlsDirection,
				movedToItemUid,uc);
	}
	
	public HashMap<String,List<EnforcedTLSDTO>> getEnforcedTLSDTOs(UserContext userContext){
		return getSystemFacade().getEnforcedTLSDTOs(userContext);
	}
	
	/**
	 * Takes a list of uids plus the enforceTLS string and returns the facade's map of lists.
	 */
	public HashMap<String,List<EnforcedTLSDTO>> deleteEnforceTLSDTOs(List<String> uid, 
			String enforceTLS, UserContext uc){
		return getSystemFacade().deleteEnforceTLSDTOs(uid, enforceTLS, uc);
	}

	public void newEnforceTLSDTO(EnforcedTLSDTO dto, UserContext userContext) {
		getSystemFacade().newEnforceTLSDTO(dto, userContext);
	}

	public void updateEnforceTLSDTO(EnforcedTLSDTO dto, UserContext uc) {
		getSystemFacade().updateEnforceTLSDTO(dto, uc);
		
	}
}
