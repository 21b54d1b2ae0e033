/*
 * Exercises the phishing education page list and its edit form through their beans, each step in a
 * simulated request after an on-box log on. The list opens the form. A save under the existing
 * name "default" must fail with the duplicate message, and one under a fresh name must pass. After
 * a new log on, the stored title is checked and the page is deleted by marking it alone as
 * selected in a list bean from the new session. The find helper reads the list in its own request
 * and returns the page of a given name, or null when it is absent, which is how both the save and
 * the delete are confirmed.
 */
package com.welrizo.esg.client.hybrid.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pa.fw.common.i18n.Localizer;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.client.policy.bb.BBEditPhishing;
import com.welrizo.esg.common.hybrid.dto.HybridUrlSandboxingPhishingBlockPageDTO;

import org.junit.Before;
import org.junit.Test;

/** The phishing education pages (BBPhishingBlockPage, BBEditPhishing) as the console joins them. */
public class BBPhishingBlockPageTest {

	private static final String LIST = "/pages/setting/system/urlSandboxingPhishing.jsp";
	private static final String FORM = "/pages/setting/system/editPhishingBlockPage.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * The default page is always listed; a new page named as an existing one is refused, one with
	 * a new name is saved (the hybrid service is told, as far as the subscription lets it) and
	 * listed after a new log on, then deleted.
	 */
	@Test
	public void addsAPageAndRefusesADuplicateName() throws Exception {
		// The suffix, below 100000, keeps names of separate runs apart if an earlier run's page
		// was left behind.
		final String name = "Education " + System.nanoTime() % 100000;
		final BBPhishingBlockPage list = ConsoleTestSupport.bean("BBPhishingBlockPage");
		final BBEditPhishing edit = ConsoleTestSupport.bean("BBEditPhishing");
		// The default page must already exist, since the duplicate check below reuses its name.
		assertNotNull(find("default"));
		ConsoleTestSupport.trail(LIST, "hybridModePhishingSettingsPage");
		assertEquals("customPhishing", ConsoleTestSupport.request(LIST, list::editBlockPage));
		ConsoleTestSupport.trail(FORM, "editPhishingBlockPagePage");
		// The same edit bean item is reused for the next save, so only its name needs changing
		// after the refusal.
		assertEquals("fail", ConsoleTestSupport.request(FORM, () -> {
			edit.getCurrentItem().setName("default");
			return edit.updateOrCreate();
		}));
		assertTrue(ConsoleTestSupport.messages().contains(Localizer.getMessage("error_phishing_blockpage_duplicate_name")));
		assertEquals("*1*", ConsoleTestSupport.request(FORM, () -> {
			HybridUrlSandboxingPhishingBlockPageDTO page = edit.getCurrentItem();
			page.setName(name);
			page.setPageTitle("Link blocked");
			page.setContent("<p>This link was blocked.</p>");
			return edit.updateOrCreate();
		}));

		logIn();
		assertEquals("Link blocked", find(name).getPageTitle());
		final BBPhishingBlockPage reloaded = ConsoleTestSupport.bean("BBPhishingBlockPage");
		ConsoleTestSupport.request(LIST, () -> {
			for (HybridUrlSandboxingPhishingBlockPageDTO p : reloaded.getPhishingPageItemList()) {
				// Every row is set, true only for this test's page, so no other page stays marked
				// for deletion.
				p.setSelected(name.equals(p.getName()));
			}
			return reloaded.deleteBlockPages(null);
		});
		assertNull(find(name));
	}

	private static HybridUrlSandboxingPhishingBlockPageDTO find(final String name) throws Exception {
		final BBPhishingBlockPage list = ConsoleTestSupport.bean("BBPhishingBlockPage");
		return ConsoleTestSupport.request(LIST, () -> {
			// Clears the bean's list before reading it, so the result reflects the stored pages
			// after the preceding save or delete rather than items the bean already held.
			list.setPhishingPageItemList(null);
			for (HybridUrlSandboxingPhishingBlockPageDTO p : list.getPhishingPageItemList()) {
				if (name.equals(p.getName())) {
					return p;
				}
			}
			return null;
		});
	}
}
