/*
 * Gives the screens access to phishing rules by passing each list, save and delete request to the
 * rule facade. Every call adds the user context held by the BasePL parent. The facade must be
 * injected through its setter before use.
 */
package com.welrizo.esg.client.phishing.rule.presentation;

import com.pa.fw.common.context.UserContext;
import com.welrizo.esg.client.base.presentation.BasePL;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingPhishingRuleDTO;
import com.welrizo.esg.common.phishing.rule.facade.RuleFacade;

import java.util.List;

public class PhishingRulePL extends BasePL<HybridUrlSandboxingPhishingRuleDTO> {
	
	private RuleFacade ruleFacade;

	public RuleFacade getRuleFacade() {
		return ruleFacade;
	}

	public void setRuleFacade(RuleFacade ruleFacade) {
		this.ruleFacade = ruleFacade;
	}
	
	public List<HybridUrlSandboxingPhishingRuleDTO> getPhishingRules(){
		return ruleFacade.getPhishingRules(this.getUserContext());
	}
	
	/**
	 * Deletes a single rule by name; the list version below deletes several rules in one call.
	 */
	public boolean deletePhishingRuleByName(String name){
		return ruleFacade.deletePhishingRuleByName(name, this.getUserContext());
	}
	
	public int savePhishingRule(HybridUrlSandboxingPhishingRuleDTO model){
		return ruleFacade.savePhishingRule(model, this.getUserContext());
	}

	/**
	 * The uc argument is not used; the facade always gets this object's own user context.
	 */
	public boolean deletePhishingRuleByNames(List<String> names, UserContext uc){
		return ruleFacade.deletePhishingRuleByNames(names, this.getUserContext());
	}

}
