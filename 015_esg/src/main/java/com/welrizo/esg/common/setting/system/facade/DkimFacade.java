/*
 * Declares DKIM key and rule management plus the DMARC setting, and every method takes the
 * caller's UserContext. Keys and rules follow the same pattern: listing through a search-params
 * DTO, then add, update and delete by id. Most of these mutators report their outcome as a
 * boolean. A key exports by id as one String, while a rule's emails export by id as a List of
 * String.
 */
package com.welrizo.esg.common.setting.system.facade;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.dkim.dto.DkimKeyDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimKeySearchParamsDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimRuleDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimRuleSearchParamsDTO;
import com.welrizo.esg.common.setting.dmarc.dto.DmarcDTO;

import java.util.List;

public interface DkimFacade {
	public List<DkimKeyDTO> getDkimKeyList(DkimKeySearchParamsDTO dkimKeySearchParamsDTO, UserContext userContext);
    
    public boolean addDkimKey(DkimKeyDTO dkimKeyDTO, UserContext userContext);
    
    public boolean updateDkimKey(DkimKeyDTO dkimKeyDTO, UserContext userContext);
    
    public boolean deleteDkimKeyById(String id, UserContext userContext);
	
	public String exportDkimKeyById(String id, UserContext userContext);
	
	public List<DkimRuleDTO> getDkimRuleList(DkimRuleSearchParamsDTO dkimRuleSearchParamsDTO, UserContext userContext);
	
	public boolean addDkimRule(DkimRuleDTO dkimRuleDTO, UserContext userContext);
	
	public boolean updateDkimRule(DkimRuleDTO dkimRuleDTO, UserContext userContext);
	
	public List<String> exportDkimEmailListById(String id, UserContext userContext);
	
	public boolean deleteDkimRuleById(String id, UserContext userContext);
	
	/**
	 * Returns an int rather than the boolean used by the other rule mutators, and takes a full
	 * DkimRuleDTO rather than an id.
	 */
	public int testDkimRule(DkimRuleDTO dkimRuleDTO, UserContext userContext);
	
	/**
	 * Sets a rule's status by id with a plain boolean, without sending the whole DkimRuleDTO as
	 * updateDkimRule does.
	 */
	public boolean changeRuleStatus(String id, boolean status, UserContext userContext);
	
	public DmarcDTO getDmarcSetting(UserContext userContext);
	
	public boolean updateDmarcSetting(DmarcDTO dmarcDTO, UserContext userContext);
}
