/*
 * Implements the phishing-rule service around a PhishingRuleDAO, which must be injected through
 * setPhishingRuleDAO before use. deleteAllPhishingRule and the list form of savePhishingRule pass
 * their arguments to that DAO and return its result unchanged.
 */
package com.welrizo.esg.server.phishing.rule.applicationservice;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingPhishingRuleDTO;
import com.welrizo.esg.server.phishing.rule.dao.PhishingRuleDAO;

import java.util.List;

public class RuleApplicationServiceImpl implements RuleApplicationService {
	/**
	 * Set only through setPhishingRuleDAO; if it is never set, getPhishingRuleDAO() returns null
	 * and the delegating methods throw NullPointerException.
	 */
	private PhishingRuleDAO PhishingRuleDAO;

	/**
	 * This is the getter of property PhishingRuleDAO.
	 * @return the PhishingRuleDAO property.
	 */
	public PhishingRuleDAO getPhishingRuleDAO() {
		return PhishingRuleDAO;
	}

	/**
	 * This is the setter of property PhishingRuleDAO.
	 * @param PhishingRuleDAO the PhishingRuleDAO property to set.
	 */
	public void setPhishingRuleDAO(final PhishingRuleDAO PhishingRuleDAO) {
		this.PhishingRuleDAO = PhishingRuleDAO;
	}

	@Override
	public List<HybridUrlSandboxingPhishingRuleDTO> getPhishingRules(
			UserContext context) {
		return null;
	}

	@Override
	public boolean deletePhishingRuleByName(String ruleName, UserContext context) {
		return false;
	}

	@Override
	public int savePhishingRule(HybridUrlSandboxingPhishingRuleDTO RuleDTO,
			UserContext context) {
		return 0;
	}

	@Override
	public boolean deletePhishingRuleByNames(List<String> ruleNames,
			UserContext context) {
		return false;
	}

	@Override
	public List<HybridUrlSandboxingPhishingRuleDTO> getPhishingRuleByName(
			String ruleName, UserContext context) {
		return null;
	}

	@Override
	public boolean deleteAllPhishingRule(final UserContext context) {
		// Reads the DAO through the getter, so a subclass overriding getPhishingRuleDAO changes
		// which DAO handles the call.
		return this.getPhishingRuleDAO().deleteAllPhishingRule(context);
	}

	@Override
	public int savePhishingRule(
			List<HybridUrlSandboxingPhishingRuleDTO> rules, UserContext context) {
		// The int is whatever the DAO reports: with PhishingRuleDAOImpl it is the id of the last
		// inserted rule, or -1 for a null list, an empty list or a failed save.
		return this.getPhishingRuleDAO().savePhishingRule(rules, context);
	}
}
