/*
 * Service contract for DKIM keys, DKIM rules and the DMARC setting. Keys and rules each support
 * search-based listing, adding, updating, deleting by id and exporting by id: a key exports as one
 * string, a rule as a list of strings. Rules can also be tested, which yields an int, and have
 * their status flag changed by id. Every add, update, delete and status change returns a boolean.
 */
package com.welrizo.esg.server.setting.dkim.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.setting.dkim.dto.DkimKeyDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimKeySearchParamsDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimRuleDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimRuleSearchParamsDTO;
import com.welrizo.esg.common.setting.dmarc.dto.DmarcDTO;

import java.util.List;

public interface DkimService {
	public List<DkimKeyDTO> getDkimKeyList(DkimKeySearchParamsDTO searchCriteria, UserContext userContext);
	public boolean addDkimKey(DkimKeyDTO dkimKey, UserContext userContext);
	public boolean updateDkimKey(DkimKeyDTO dkimKey, UserContext userContext);
	public String exportDkimKeyById(String keyId, UserContext userContext);
	public boolean deleteDkimKeyById(String keyId, UserContext userContext);
	public List<DkimRuleDTO> getDkimRuleList(DkimRuleSearchParamsDTO searchCriteria, UserContext userContext);
	public boolean addDkimRule(DkimRuleDTO dkimRule, UserContext userContext);
	public boolean updateDkimRule(DkimRuleDTO dkimRule, UserContext userContext);
	public List<String> exportDkimEmailListById(String ruleId, UserContext userContext);
	public boolean deleteDkimRuleById(String ruleId, UserContext userContext);
	public int testDkimRule(DkimRuleDTO dkimRule, UserContext userContext);
	public boolean changeRuleStatus(String ruleId, boolean status, UserContext userContext);
	public DmarcDTO getDmarcSetting(UserContext userContext);
	public boolean updateDmarcSetting(DmarcDTO dmarc, UserContext userContext);
}
