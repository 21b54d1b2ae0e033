package com.welrizo.esg.client.setting.system.bb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.common.setting.system.dto.DomainObjectDTO;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class BBDomainObjectTest {

	private static final String FORM = "/pages/setting/system/domainObjectForm.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * A group added on the form is on the list of a new session with its domains; a name with
	 * characters other than letters, digits, hyphens, underscores and spaces is refused.
	 */
	@Test
	public void addedGroupIsListedAndBadNameRefused() throws Exception {
		final String name = "Partners " + System.nanoTime() % 100000;
		final BBDomainObject bb = ConsoleTestSupport.bean("BBDomainObject");
		assertNotNull(ConsoleTestSupport.request(FORM, () -> {
			bb.addDomainGroup();
			bb.getCurrentItem().setName(name);
			bb.getCurrentItem().setAddresses(new String[] { "one.example", "two.example" });
			return bb.saveItem(bb.getCurrentItem());
		}));

		logIn();
		final BBDomainObject again = ConsoleTestSupport.bean("BBDomainObject");
		List<DomainObjectDTO> page = ConsoleTestSupport.request("/pages/setting/system/listDomainObjects.jsp", again::getPage);
		DomainObjectDTO listed = null;
		for (DomainObjectDTO d : page) {
			listed = name.equals(d.getName()) ? d : listed;
		}
		assertArrayEquals(new String[] { "one.example", "two.example" }, listed.getAddresses());

		assertNull(ConsoleTestSupport.request(FORM, () -> {
			again.addDomainGroup();
			again.getCurrentItem().setName("Partners/EU");
			return again.saveItem(again.getCurrentItem());
		}));
		assertTrue(ConsoleTestSupport.messages().toString(), ConsoleTestSupport.messages().get(0).startsWith("Domain group name: use 4 to 50 characters"));
	}

	/**
	 * A new group, whose form posts no domain yet, saves from the form's OK, and a plain text
	 * file imported into another new group gives it the file's domains.
	 */
	@Test
	public void newGroupWithNoDomainSavesAndImportFillsIt() throws Exception {
		final BBDomainObject bb = ConsoleTestSupport.bean("BBDomainObject");
		ConsoleTestSupport.trail("/pages/setting/system/listDomainObjects.jsp", "domainObjectPage");
		ConsoleTestSupport.trail(FORM, "domainObjectFormPage");
		assertEquals("*1*", ConsoleTestSupport.request(FORM, () -> {
			bb.addDomainGroup();
			bb.getCurrentItem().setName("Empty " + System.nanoTime() % 100000);
			return bb.saveDomainObjectDTO();
		}));
		assertArrayEquals(new String[] { "one.example", "two.example" }, ConsoleTestSupport.request(FORM, () -> {
			bb.addDomainGroup();
			bb.setUploadFile(ConsoleTestSupport.uploadedFile("domains.txt", "Two.example\none.example\n".getBytes("UTF-8")));
			return bb.getCurrentItem().getAddresses();
		}));
	}
}
