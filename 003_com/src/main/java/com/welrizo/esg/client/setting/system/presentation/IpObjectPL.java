/*
 * Generic presentation-layer front for IP objects, forwarding every call to the injected
 * IpObjectFacade. All methods pass the caller's UserContext except setHybridIpGroup, which passes
 * only the reserved group name. Lists can be read whole or in pages, using the per-page count and
 * total entry count, and getIPObjectMax returns a maximum value taken from the facade.
 */
package com.welrizo.esg.client.setting.system.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.system.dto.IpObjectDTO;
import com.welrizo.esg.common.setting.system.facade.IpObjectFacade;

import java.util.List;

public class IpObjectPL<T> extends BasePL<T> {
	private IpObjectFacade ipObjectFacade;

	public IpObjectFacade getIpObjectFacade() {
		return ipObjectFacade;
	}

	public void setIpObjectFacade(IpObjectFacade IpObjectFacade) {
		this.ipObjectFacade = IpObjectFacade;
	}

	public List<IpObjectDTO> getIpObjectDTOList(UserContext uc) {
		return getIpObjectFacade().getIpObjectDTOList(uc);
	}

	/**
	 * first and maxResult are boxed Integers forwarded with no range or null check here.
	 */
	public List<IpObjectDTO> getIpObjectDTOList(Integer first,
			Integer maxResult, UserContext uc) {
		return getIpObjectFacade().getIpObjectDTOList(first,
				maxResult, uc);
	}

	public IpObjectDTO getIpObjectDTO(String id, UserContext uc) {
		return getIpObjectFacade().getIpObjectDTO(id, uc);
	}
	
	public IpObjectDTO getIpObjectDTOByName(String name, UserContext uc) {
		return getIpObjectFacade().getIpObjectDTOByName(name, uc);
	}

	public IpObjectDTO setIpObjectDTO(IpObjectDTO dto,
			UserContext uc) {
		return getIpObjectFacade().setIpObjectDTO(dto, uc);
	}

	public void deleteIpObjectDTO(IpObjectDTO dto,
			UserContext uc) {
		getIpObjectFacade().deleteIpObjectDTO(dto, uc);
	}
	
	public int getMessageCountPerPage(UserContext uc) {
		return getIpObjectFacade().getMessageCountPerPage(uc);
	}
	
	public int getTotalEntry(UserContext uc) {
		return getIpObjectFacade().getTotalEntry(uc);
	}
	
	public List<String> getUsedItemNames(List<String> uids, UserContext uc) {
		return  getIpObjectFacade().getUsedItemNames(uids, uc);
	}
	
	public int getIPObjectMax(UserContext uc){
		return getIpObjectFacade().getIPObjectMax(uc);
	}
	
	/**
	 * Takes no UserContext, unlike every other facade call here, so the facade receives only the
	 * group name.
	 */
	public IpObjectDTO setHybridIpGroup(String reservedIpGroupName){
		return getIpObjectFacade().setHybridIpGroup(reservedIpGroupName);
	}
}
