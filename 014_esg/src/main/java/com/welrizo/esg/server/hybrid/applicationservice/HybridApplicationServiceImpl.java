/*
 * Implements the hybrid service by passing each call unchanged to a HybridDAO, fetched through
 * getHybridDAO rather than the field, and returning its result. The DAO is supplied by
 * setHybridDAO, and until then every method fails with a NullPointerException. Methods without a
 * UserContext forward only their DTO or token.
 */
package com.welrizo.esg.server.hybrid.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.hybrid.dto.HybridDNSDTO;
import com.welrizo.esg.common.hybrid.dto.HybridDTO;
import com.welrizo.esg.common.hybrid.dto.HybridDomainMxDTO;
import com.welrizo.esg.server.hybrid.dao.HybridDAO;

import java.util.List;

import org.apache.log4j.Logger;

public class HybridApplicationServiceImpl implements HybridApplicationService{
	
	private HybridDAO hybridDAO;

	public HybridDAO getHybridDAO() {
		return hybridDAO;
	}

	public void setHybridDAO(HybridDAO hybridDAO) {
		this.hybridDAO = hybridDAO;
	}
	private Logger logger = Logger.getLogger(this.getClass());


	public HybridDTO getHybridDTO(UserContext context) {
		
		return getHybridDAO().getHybridDTO(context);
	}

	public String updateHybridInfo(HybridDTO dto, UserContext context) {
		
		return getHybridDAO().updateHybridInfo(dto, context);
	}

	public void getHesStatus(HybridDTO dto, boolean checkDNS, UserContext context) {
		
		 // The DAO call returns nothing, so this method has no result to pass on, and the checkDNS
		 // flag is forwarded as given.
		 getHybridDAO().getHesStatus(dto, checkDNS, context);
	}

	public String hesResync(String resyncToken) {
		
		return getHybridDAO().hesResync(resyncToken);
	}
	
	public String updateFirstRegistration(HybridDTO dto) {
		
		return getHybridDAO().updateFirstRegistration(dto);
	}

	public void checkHybridDns(HybridDNSDTO domain) {
		getHybridDAO().checkHybridDns(domain);	
	}

	public List<HybridDomainMxDTO> getHybridMxRecordsByDomain(
			HybridDNSDTO domain) {
		
		return getHybridDAO().getHybridMxRecordsByDomain(domain);
	}

	public String updateUrlSandboxing(HybridDTO dto){
		return getHybridDAO().updateUrlSandboxing(dto);
	}
	public String updateUrlSandboxingPhishing(HybridDTO dto){
		return getHybridDAO().updateUrlSandboxingPhishing(dto);
	}
}
