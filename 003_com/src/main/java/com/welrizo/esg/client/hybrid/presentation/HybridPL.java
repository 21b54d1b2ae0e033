/*
 * Passes hybrid setup requests from the presentation layer straight through to an injected
 * HybridFacade, with no logic of its own. Reading and updating hybrid info and checking HES status
 * also hand over the user context inherited from BasePL. DNS checks, MX lookups, resync and the
 * first-registration and URL sandboxing updates send only their argument.
 */
package com.welrizo.esg.client.hybrid.presentation;

import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.hybrid.dto.HybridDNSDTO;
import com.welrizo.esg.common.hybrid.dto.HybridDTO;
import com.welrizo.esg.common.hybrid.dto.HybridDomainMxDTO;
import com.welrizo.esg.common.hybrid.facade.HybridFacade;

import java.util.List;

public class HybridPL extends BasePL<HybridDTO> {
	/**
	 * Must be injected through the setter before any other method runs, since every delegate
	 * dereferences it.
	 */
	private HybridFacade hybridFacade;
	
	public HybridFacade getHybridFacade() {
		return hybridFacade;
	}

	public void setHybridFacade(HybridFacade hybridFacade) {
		this.hybridFacade = hybridFacade;
	}
	

	public HybridDTO getHybridDTO(){
		return getHybridFacade().getHybridDTO(getUserContext());
	}
	public void checkHybridDns(HybridDNSDTO dnsDto){
		getHybridFacade().checkHybridDns(dnsDto);
	}
	public List<HybridDomainMxDTO> getHybridMxRecordsByDomain(HybridDNSDTO dnsDto){
		return getHybridFacade().getHybridMxRecordsByDomain(dnsDto);
	}
	public String updateHybridInfo(HybridDTO dto){
		return getHybridFacade().updateHybridInfo(dto,getUserContext());
	}
	public void getHesStatus(HybridDTO dto,boolean checkDNS){
		getHybridFacade().getHesStatus(dto,checkDNS,getUserContext());
	}
	
	/**
	 * Returns whatever string the facade produces for the token; no user context is passed here or
	 * in the three update methods below.
	 */
	public String hesResync(String resyncToken){
		return getHybridFacade().hesResync(resyncToken);
	}
	public String updateFirstRegistration(HybridDTO dto){
		return getHybridFacade().updateFirstRegistration(dto);
	}
	public String updateUrlSandboxing(HybridDTO dto){
		return getHybridFacade().updateUrlSandboxing(dto);
	}
	public String updateUrlSandboxingPhishing(HybridDTO dto){
		return getHybridFacade().updateUrlSandboxingPhishing(dto);
	}
	
}
