/*
 * Declares the hybrid operations: reading and updating hybrid settings, checking status, resyncing
 * with a token, first registration, the two URL sandboxing updates, and DNS and MX lookups by
 * domain. Only the first three take a UserContext.
 */
package com.welrizo.esg.server.hybrid.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.hybrid.dto.HybridDNSDTO;
import com.welrizo.esg.common.hybrid.dto.HybridDTO;
import com.welrizo.esg.common.hybrid.dto.HybridDomainMxDTO;

import java.util.List;

public interface HybridApplicationService{
	
	public HybridDTO getHybridDTO(UserContext context);

	public String updateHybridInfo(HybridDTO dto, UserContext context);
	
	public void getHesStatus(HybridDTO dto, boolean checkDNS, UserContext context);
	
	public String hesResync(String resyncToken);
	
	public String updateFirstRegistration(HybridDTO dto);
	
	public String updateUrlSandboxing(HybridDTO dto);
	public String updateUrlSandboxingPhishing(HybridDTO dto);
	
	public void checkHybridDns(HybridDNSDTO domain);
	
	public List<HybridDomainMxDTO> getHybridMxRecordsByDomain(HybridDNSDTO domain);
}
