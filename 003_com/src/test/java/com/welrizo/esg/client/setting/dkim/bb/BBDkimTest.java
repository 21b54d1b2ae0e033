package com.welrizo.esg.client.setting.dkim.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.setting.dkim.dto.DkimKeyDTO;
import com.welrizo.esg.common.setting.dkim.dto.DkimRuleDTO;

import java.util.Collections;
import java.util.List;

import javax.faces.context.FacesContext;

import org.junit.Before;
import org.junit.Test;

/** DKIM keys and rules (BBDkim) as the console joins them, against the appliance. */
public class BBDkimTest {

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * A generated key and a rule signing with it are added and listed after a new log on; a key
	 * name that is too short is refused; the key shows the rule that uses it, is not deleted while
	 * it does, and is read back to be edited; the rule is enabled; both are deleted again.
	 */
	@Test
	public void addsAKeyAndARuleThatUsesIt() throws Exception {
		final String key = "key-" + System.nanoTime();
		final String rule = "rule-" + System.nanoTime();
		final BBDkim bb = ConsoleTestSupport.bean("BBDkim");
		assertEquals("gotoAddKeyPage", addKey(bb, "ab"));
		assertEquals(Collections.singletonList(Localizer.getMessage("error_dkim_name_length_invalid_chars_java")),
				ConsoleTestSupport.messages());
		assertEquals("success", addKey(bb, key));
		assertEquals("success", ConsoleTestSupport.request(() -> {
			bb.gotoAddRulePage();
			DkimRuleDTO dto = bb.getDkimRuleDto();
			dto.setName(rule);
			dto.setDomain("example.com");
			dto.setSelector("s1");
			dto.setKeyIdName(keyOf(bb, key).getUid() + ":" + key);
			return bb.updateOrCreateRule();
		}));

		logIn();
		final BBDkim reloaded = ConsoleTestSupport.bean("BBDkim");
		DkimRuleDTO saved = ConsoleTestSupport.request(() -> ruleOf(reloaded, rule));
		assertEquals("example.com", saved.getDomain());
		assertEquals(key, saved.getKeyName());

		// as on the page: the lists are shown, then the boxes ticked on them are posted
		final DkimKeyDTO used = ConsoleTestSupport.request(() -> keyOf(reloaded, key));
		assertEquals(Collections.singletonList(rule), used.getRefProfiles());
		ConsoleTestSupport.request(() -> {
			used.setSelected(true);
			return reloaded.deleteDkimKeys();
		});
		assertEquals(Collections.singletonList(Localizer.getMessage("error_dkim_key_used_not_delete")),
				ConsoleTestSupport.messages());
		ConsoleTestSupport.request(() -> {
			reloaded.setKeyUid(used.getUid());
			reloaded.setKeyName(key);
			return reloaded.gotoEditKeyPage();
		});
		assertEquals(1024, KeyUtil.getPrivateKeyLength(reloaded.getDkimKeyDto().getPrivateKey()));

		ConsoleTestSupport.request(() -> ruleOf(reloaded, rule));
		ConsoleTestSupport.request(() -> {
			reloaded.getDkimRuleList().getList(0, 0).stream().filter(r -> rule.equals(r.getName()))
					.forEach(r -> r.setSelected(true));
			return reloaded.enableRule();
		});
		assertTrue(ConsoleTestSupport.request(() -> ruleOf(reloaded, rule)).isEnabled());

		ConsoleTestSupport.request(() -> {
			reloaded.getDkimRuleList().getList(0, 0).stream().filter(r -> rule.equals(r.getName()))
					.forEach(r -> r.setSelected(true));
			return reloaded.deleteDkimRules();
		});
		ConsoleTestSupport.request(() -> keyOf(reloaded, key));
		ConsoleTestSupport.request(() -> {
			reloaded.getDkimKeyList().getList(0, 0).stream().filter(k -> key.equals(k.getName()))
					.forEach(k -> k.setSelected(true));
			return reloaded.deleteDkimKeys();
		});
		assertTrue(ConsoleTestSupport.request(() -> keyOf(reloaded, key) == null && ruleOf(reloaded, rule) == null));
	}

	private static String addKey(BBDkim bb, String name) throws Exception {
		return ConsoleTestSupport.request(() -> {
			bb.gotoAddKeyPage();
			bb.getDkimKeyDto().setName(name);
			bb.getDkimKeyDto().setSize(BBDkim.CERTIFICATE_CIPHER_LENGTH_1024);
			return bb.updateOrCreateKey();
		});
	}

	/** The lists as the DKIM page shows them (they are read while the page renders). */
	private static DkimKeyDTO keyOf(BBDkim bb, String name) {
		FacesContext.getCurrentInstance().renderResponse();
		bb.getDkimKeyDataModel();
		List<DkimKeyDTO> keys = bb.getDkimKeyList().getList(0, 0);
		for (DkimKeyDTO dto : keys) {
			if (name.equals(dto.getName())) {
				return dto;
			}
		}
		return null;
	}

	private static DkimRuleDTO ruleOf(BBDkim bb, String name) {
		FacesContext.getCurrentInstance().renderResponse();
		bb.getDkimRuleDataModel();
		List<DkimRuleDTO> rules = bb.getDkimRuleList().getList(0, 0);
		for (DkimRuleDTO dto : rules) {
			if (name.equals(dto.getName())) {
				return dto;
			}
		}
		return null;
	}
}
