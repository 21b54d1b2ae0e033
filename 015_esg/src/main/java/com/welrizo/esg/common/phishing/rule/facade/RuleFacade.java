package com.welrizo.esg.common.phishing.rule.facade;

import com.pa.fw.common.context.UserContext;
import com.pa.fw.common.facade.annotations.Facade;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingPhishingRuleDTO;

import java.util.List;

/**
 * Phishing rule business interface.
 * 
 *
 */
@Facade
public interface RuleFacade {
	/**
	 * Get all rules.
	 * @return List
	 */
	public List<HybridUrlSandboxingPhishingRuleDTO> getPhishingRules(UserContext userContext);
	
	/**
	 * Delete rule by name
	 * @param name
	 * @return true : delete success;false: delete failure
	 */
	public boolean deletePhishingRuleByName(String name,UserContext userContext);

	/**
	 * Save a phishing rule.
	 * 
	 * @param ruleDto phishing rule
	 * @return int
	 */
	public int savePhishingRule(HybridUrlSandboxingPhishingRuleDTO ruleDto, UserContext userContext);
	
	/**
	 * Delete rules by names.
	 * @param names
	 * @return true : delete success;false: delete failure
	 */
	public boolean deletePhishingRuleByNames(List<String> names, UserContext userContext);
}
