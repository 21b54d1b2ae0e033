/*
 * Saves one phishing rule through PhishingRuleDAOImpl and lists the rules, expecting to find
 * exactly that one. It then deletes all rules and expects an empty list. The size-one check
 * assumes the rule table starts empty, and the test leaves it empty again.
 */
package com.welrizo.esg.server.phishing.rule.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.context.UserContextImpl;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingPhishingRuleDTO;
import com.welrizo.esg.server.LogDatabaseStandIn;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

/**
 * Phishing rules kept by usp_esg_phishing_insert_one_rule (the new ID in its OUTPUT parameter),
 * listed by usp_esg_phishing_get_rule_list and removed by usp_esg_phishing_delete_rule_by_id.
 */
public class PhishingRuleDAOImplTest {

	@Test
	public void savedRulesAreListedUntilAllAreDeleted() throws Exception {
		PhishingRuleDAOImpl dao = new PhishingRuleDAOImpl();
		dao.setJdbcTemplate(new JdbcTemplate(LogDatabaseStandIn.dataSource()));
		HybridUrlSandboxingPhishingRuleDTO rule = new HybridUrlSandboxingPhishingRuleDTO();
		rule.setRuleName("lookalike");
		rule.setDomainName("examp1e.com");
		rule.setDescription("look-alike of example.com");

		// Only a positive return is checked; the exact id value is not.
		assertTrue(dao.savePhishingRule(Collections.singletonList(rule), new UserContextImpl()) > 0);
		List<HybridUrlSandboxingPhishingRuleDTO> rules = dao.getPhishingRules(new UserContextImpl());
		assertEquals(1, rules.size());
		assertEquals("examp1e.com", rules.get(0).getDomainName());

		// Deleting every rule restores the empty table that the size-one assertion above depends
		// on.
		assertTrue(dao.deleteAllPhishingRule(new UserContextImpl()));
		assertEquals(0, dao.getPhishingRules(new UserContextImpl()).size());
	}
}
