/*
 * Adds an outgoing enforced TLS entry through the edit bean. It then checks and deletes the entry
 * through the list bean of a new session, finding it by its nanoTime-stamped name. The delete runs
 * twice on the same list bean: first with nothing selected, which must leave one message, and then
 * with the entry selected.
 */
package com.welrizo.esg.client.setting.system.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.client.setting.system.pdm.EnforceTLSPDM;
import com.welrizo.esg.common.setting.system.dto.EnforcedTLSDTO;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;

/** Enforced TLS (BBEnforceTLSOutgoing, BBEnforceTLSs) as the console joins it, against the appliance. */
public class BBEnforceTLSOutgoingTest {

	/**
	 * Each call starts a new session. The call inside the test makes the list come from the
	 * appliance.
	 */
	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * An outgoing entry for a domain group is added and listed with its strength after a new log
	 * on; deleting with nothing selected is refused; the entry is deleted again.
	 */
	@Test
	public void addsListsAndDeletesAnOutgoingEntry() throws Exception {
		final String name = "TLS " + System.nanoTime();
		final BBEnforceTLSOutgoing bb = ConsoleTestSupport.bean("BBEnforceTLSOutgoing");
		// The entry is tied to a domain group by name, with "high" strength. save must answer
		// "success".
		assertEquals("success", ConsoleTestSupport.request(() -> {
			bb.addTLSOutgoing();
			EnforcedTLSDTO dto = bb.getCurrentItem();
			dto.setName(name);
			dto.setTlsType("domain group");
			dto.setDomainGroupName("Protected Domain");
			dto.setEncryptionStrength("high");
			return bb.save();
		}));

		logIn();
		final BBEnforceTLSs list = ConsoleTestSupport.bean("BBEnforceTLSs");
		EnforceTLSPDM saved = ConsoleTestSupport.request(() -> entry(list, name));
		assertEquals("Protected Domain", saved.getDm().getGroupName());
		assertEquals("high", saved.getDm().getEncryptionStrength());

		ConsoleTestSupport.request(() -> {
			list.deleteEnforceTLSOutgoing();
			return null;
		});
		// With nothing selected, exactly this one message is expected, and the entry stays listed
		// for the next step.
		assertEquals(Collections.singletonList(Localizer.getMessage("error_item_deleted_by_other_user")),
				ConsoleTestSupport.messages());

		ConsoleTestSupport.request(() -> {
			entry(list, name).setIsSelected(true);
			list.deleteEnforceTLSOutgoing();
			return null;
		});
		assertNull(ConsoleTestSupport.request(() -> entry(list, name)));
	}

	/**
	 * Returns null when no outgoing entry has the name, which assertNull uses to confirm the
	 * delete.
	 */
	private static EnforceTLSPDM entry(BBEnforceTLSs list, String name) {
		for (EnforceTLSPDM pdm : list.getAllOutgoingTLSs()) {
			if (name.equals(pdm.getDm().getName())) {
				return pdm;
			}
		}
		return null;
	}
}
