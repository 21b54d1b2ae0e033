/*
 * Groups a list of CGruleDTO rules under one combining condition for the content filter, together
 * with an operate-type string.
 */
package com.welrizo.esg.common.policy.filter.dto;

import com.welrizo.esg.common.constants.PolicyConstants;

import java.util.ArrayList;
import java.util.List;

public class ContentGuardianDTO extends FilterDTO {
    

    public String getType() {
        return "content_guardian";
    }
    /**
     * Defaults to the first entry of PolicyConstants.CGruleConditions.
     */
    private String ruleCondition=PolicyConstants.CGruleConditions[0];
    /**
     * Starts as an empty ArrayList, so getRuleDTOs never returns null unless a caller sets null;
     * the getter returns this live list, so callers can add rules in place.
     */
    private List<CGruleDTO> ruleDTOs = new ArrayList<CGruleDTO>();
    private String operateType;
    

    public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public String getRuleCondition() {
		return ruleCondition;
	}

	public void setRuleCondition(String ruleCondition) {
		this.ruleCondition = ruleCondition;
	}

	public List<CGruleDTO> getRuleDTOs() {
		return ruleDTOs;
	}

	public void setRuleDTOs(List<CGruleDTO> ruleDTOs) {
		this.ruleDTOs = ruleDTOs;
	}
}
