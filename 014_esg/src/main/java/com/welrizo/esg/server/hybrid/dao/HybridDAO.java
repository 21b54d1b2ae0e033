/*
 * Defines the data-access contract that the hybrid service delegates to, declaring the same nine
 * methods with identical signatures, so each service call maps to exactly one method here.
 */
package com.welrizo.esg.server.hybrid.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.hybrid.dto.HybridDNSDTO;
import com.welrizo.esg.common.hybrid.dto.HybridDTO;
import com.welrizo.esg.common.hybrid.dto.HybridDomainMxDTO;

import java.util.List;

public interface HybridDAO {

	public HybridDTO getHybridDTO(UserContext context);

	public String updateHybridInfo(HybridDTO dto, UserContext context);

	public void getHesStatus(HybridDTO dto, boolean checkDNS,UserContext context);
	
	/**
	 * Takes only the token, with no UserContext.
	 */
	public String hesResync(String resyncToken);
	
	public String updateFirstRegistration(HybridDTO dto);
	
	public String updateUrlSandboxing(HybridDTO dto);
	public String updateUrlSandboxingPhishing(HybridDTO dto);
	
	public void checkHybridDns(HybridDNSDTO domain);

	public List<HybridDomainMxDTO> getHybridMxRecordsByDomain(
			HybridDNSDTO domain);
}
