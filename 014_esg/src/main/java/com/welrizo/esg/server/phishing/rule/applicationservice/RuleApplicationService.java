/*
 * Declares the service operations for listing, looking up, saving and deleting phishing rules.
 * Each method takes the caller's UserContext alongside the rule data. Rules travel as
 * HybridUrlSandboxingPhishingRuleDTO objects.
 */
package com.welrizo.esg.server.phishing.rule.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingPhishingRuleDTO;

import java.util.List;

public interface RuleApplicationService {
	public List<HybridUrlSandboxingPhishingRuleDTO> getPhishingRules(UserContext context);
	public boolean deletePhishingRuleByName(String ruleName, UserContext context);
	public int savePhishingRule(HybridUrlSandboxingPhishingRuleDTO RuleDTO, UserContext context);
	public boolean deletePhishingRuleByNames(List<String> ruleNames, UserContext context);
	public List<HybridUrlSandboxingPhishingRuleDTO> getPhishingRuleByName(String ruleName, UserContext context);
	public boolean deleteAllPhishingRule(UserContext context);
	/**
	 * Overload of the single-rule save that takes a whole list in one call.
	 */
	public int savePhishingRule(List<HybridUrlSandboxingPhishingRuleDTO> RuleDTOs, UserContext context);
}
