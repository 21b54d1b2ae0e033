/*
 * Generic presentation-layer front for domain objects: each method forwards to the injected
 * DomainObjectFacade with the caller's UserContext and returns its result unchanged. Besides
 * single lookups by id or name, save and delete, it exposes paging support through the paged list
 * overload, the per-page count and the total entry count, which a caller combines to page through
 * the list.
 */
package com.welrizo.esg.client.setting.system.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.setting.system.dto.DomainObjectDTO;
import com.welrizo.esg.common.setting.system.facade.DomainObjectFacade;

import java.util.List;

public class DomainObjectPL<T> extends BasePL<T> {
	private DomainObjectFacade domainObjectFacade;

	public DomainObjectFacade getDomainObjectFacade() {
		return domainObjectFacade;
	}

	public void setDomainObjectFacade(DomainObjectFacade domainObjectFacade) {
		this.domainObjectFacade = domainObjectFacade;
	}

	public List<DomainObjectDTO> getDomainObjectDTOList(UserContext uc) {
		return getDomainObjectFacade().getDomainObjectDTOList(uc);
	}

	/**
	 * first and maxResult are boxed Integers passed unchanged, with no range or null check here.
	 */
	public List<DomainObjectDTO> getDomainObjectDTOList(Integer first,
			Integer maxResult, UserContext uc) {
		return getDomainObjectFacade().getDomainObjectDTOList(first,
				maxResult, uc);
	}

	public DomainObjectDTO getDomainObjectDTO(String id, UserContext uc) {
		return getDomainObjectFacade().getDomainObjectDTO(id, uc);
	}
	
	public DomainObjectDTO getDomainObjectDTOByName(String name, UserContext uc) {
		return getDomainObjectFacade().getDomainObjectDTOByName(name, uc);
	}

	public DomainObjectDTO setDomainObjectDTO(DomainObjectDTO dto,
			UserContext uc) {
		return getDomainObjectFacade().setDomainObjectDTO(dto, uc);
	}

	public void deleteDomainObjectDTO(DomainObjectDTO dto,
			UserContext uc) {
		getDomainObjectFacade().deleteDomainObjectDTO(dto, uc);
	}
	
	public int getMessageCountPerPage(UserContext uc) {
		return getDomainObjectFacade().getMessageCountPerPage(uc);
	}
	
	public int getTotalEntry(UserContext uc) {
		return getDomainObjectFacade().getTotalEntry(uc);
	}
	
	/**
	 * Takes a list of uids and returns names from the facade; this method neither filters nor
	 * copies either list.
	 */
	public List<String> getUsedItemNames(List<String> uids, UserContext uc) {
		return  getDomainObjectFacade().getUsedItemNames(uids, uc);
	}
}
