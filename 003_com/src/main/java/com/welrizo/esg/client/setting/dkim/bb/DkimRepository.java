package com.welrizo.esg.client.setting.dkim.bb;

import com.welrizo.esg.common.setting.dkim.dto.DkimKeyDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimRuleDTO;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The keys and rules read from one import file, in file order. Keys and rules are told apart by
 * name alone (see the DTOs' equals), so a name is held once.
 */
public class DkimRepository {

	private Set<DkimKeyDTO> dkimKeySet = new LinkedHashSet<DkimKeyDTO>();

	private Set<DkimRuleDTO> dkimRuleSet = new LinkedHashSet<DkimRuleDTO>();

	public Set<DkimKeyDTO> getDkimKeySet() {
		return dkimKeySet;
	}

	public Set<DkimRuleDTO> getDkimRuleSet() {
		return dkimRuleSet;
	}

	public int getKeyNum() {
		return dkimKeySet.size();
	}

	public int getRuleNum() {
		return dkimRuleSet.size();
	}

	public boolean hasContainedKey(DkimKeyDTO dto) {
		return dkimKeySet.contains(dto);
	}

	public boolean hasContainedRule(DkimRuleDTO dto) {
		return dkimRuleSet.contains(dto);
	}

	public void addDkimKey(DkimKeyDTO dto) {
		dkimKeySet.add(dto);
	}

	public void addDkimRule(DkimRuleDTO dto) {
		dkimRuleSet.add(dto);
	}
}
