package com.welrizo.esg.common.hybrid.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.hybrid.dto.HybridDNSDTO;
import com.welrizo.esg.common.hybrid.dto.HybridDTO;
import com.welrizo.esg.common.hybrid.dto.HybridDomainMxDTO;

import java.util.List;

/**
 * Only getHybridDTO, updateHybridInfo and getHesStatus take a UserContext; the other operations
 * are called without one. getHesStatus and checkHybridDns return nothing, so the only output their
 * signatures give the caller is the DTO passed in.
 */
@Facade
public interface HybridFacade {
	
	/**
     * 
     * @return Hybrid info DTO
     */
	public HybridDTO getHybridDTO(UserContext uc) ;
	
	
	
	/**
     * Update Hybrid info
     * @param hybridDTO		the hybrid info to be updated
     * @return result	result of updating hybrid service
     */
	public String updateHybridInfo(HybridDTO hybridDTO,UserContext uc) ;
	
	
	/**
     * Get the health status etc.
     */
	public void getHesStatus(HybridDTO hybridDTO,boolean includeJobStatus,UserContext uc);
	
	/**
	 * Resync the given HES system.
	 */
	public String hesResync(String hesSystemId);
	

	/**
     * Update first registration
     * @param hybridDTO	HybridDTO
     * @return result	result of updating hybrid service
     */
	public String updateFirstRegistration(HybridDTO hybridDTO);
	
	/**
     * Update URL Sandboxing toggle
     * @param hybridDTO	HybridDTO
     * @return result	result of updating hybrid service
     */
	public String updateUrlSandboxing(HybridDTO hybridDTO);
	
	/**
	 *  Update URL Sandboxing Phishing toggle
	 * @param hybridDTO	HybridDTO
     * @return result	result of updating hybrid service
	 */
	public String updateUrlSandboxingPhishing(HybridDTO hybridDTO);

	/**
     * Check MX Record for Hybrid domain
     * @param hybridDNSDTO	HybridDNSDTO
	 */
	public void checkHybridDns(HybridDNSDTO hybridDNSDTO);
	
	/**
     * Get MX records for a domain
     * @param hybridDNSDTO	HybridDNSDTO
     * @return list of HybridDomainMxDTO
	 */	
	public List<HybridDomainMxDTO> getHybridMxRecordsByDomain(HybridDNSDTO hybridDNSDTO);
	
}
