/*
 * Declares the persistence operations for phishing rules and extends BaseDAO. Its methods have the
 * same signatures as the service interface, so the service can hand calls straight through.
 */
package com.welrizo.esg.server.phishing.rule.dao;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingPhishingRuleDTO;
import com.welrizo.esg.server.base.dao.BaseDAO;

import java.util.List;

public interface PhishingRuleDAO extends BaseDAO {
	public List<HybridUrlSandboxingPhishingRuleDTO> getPhishingRules(UserContext context);
	public boolean deletePhishingRuleByName(String ruleName, UserContext context);
	public int savePhishingRule(HybridUrlSandboxingPhishingRuleDTO RuleDTO, UserContext context);
	public boolean deletePhishingRuleByNames(List<String> ruleNames, UserContext context);
	public List<HybridUrlSandboxingPhishingRuleDTO> getPhishingRuleByName(String ruleName, UserContext context);
	public boolean deleteAllPhishingRule(UserContext context);
	/**
	 * Saves every rule in the list in one call; in PhishingRuleDAOImpl this is one transaction,
	 * and the returned int is the id of the last insert.
	 */
	public int savePhishingRule(List<HybridUrlSandboxingPhishingRuleDTO> RuleDTOs, UserContext context);
}
