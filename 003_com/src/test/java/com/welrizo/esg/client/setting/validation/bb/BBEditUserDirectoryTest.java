/*
 * Tests building a recipient-list user directory with BBEditUserDirectory: saving with no entries
 * fails, a repeated address is turned away so two of three inputs remain, the directory is created
 * through the bean's presentation layer, and a new session's BBUserDirectories lists it by name
 * with type "recipientfile".
 */
package com.welrizo.esg.client.setting.validation.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.client.setting.validation.pdm.UserDirectoryPDM;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class BBEditUserDirectoryTest {

	private static final String FORM = "/pages/setting/validation/editUserDirectory.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * A recipient list is refused while it has no address and an address is not taken twice;
	 * with two addresses it is stored and listed, with its type, in a new session.
	 */
	@Test
	public void recipientListNeedsAddressesAndIsListed() throws Exception {
		final String name = "Sales " + System.nanoTime() % 100000;
		final BBEditUserDirectory bb = ConsoleTestSupport.bean("BBEditUserDirectory");
		assertEquals("failure", ConsoleTestSupport.request(FORM, () -> {
			bb.getUserDirectoryDTO().setName(name);
			bb.getUserDirectoryDTO().setServerType("recipientfile");
			// changeType and getRecipientListSize run as the page would before the save, while the
			// list is still empty.
			bb.changeType();
			bb.getRecipientListSize();
			return bb.updateOrCreate();
		}));
		assertEquals("[The Recipient List needs at least one entry.]", ConsoleTestSupport.messages().toString());

		// Each address goes in its own request; the third repeats the second, so the messages read
		// afterwards hold only the duplicate warning and the list stays at 2.
		for (String email : new String[] { "alice@corp.example", "bob@corp.example", "bob@corp.example" }) {
			ConsoleTestSupport.request(FORM, () -> {
				bb.setEnterEmail(email);
				bb.setEnterPassword("Secret-123");
				return bb.enterAddress();
			});
		}
		assertEquals("[This email address is already in the list.]", ConsoleTestSupport.messages().toString());
		assertEquals(2, bb.getRecipientListSize());
		// Creation goes straight to the presentation layer, and success is read from its user
		// context rather than from an outcome string.
		ConsoleTestSupport.request(FORM, () -> {
			bb.getUserDirectoryPL().createFileUserDirectory(bb.getUserDirectoryDTO());
			return null;
		});
		assertFalse(bb.getUserDirectoryPL().getUserContext().isFailed());

		logIn();
		final BBUserDirectories list = ConsoleTestSupport.bean("BBUserDirectories");
		List<UserDirectoryPDM> listed = ConsoleTestSupport.request("/pages/setting/validation/userDirectories.jsp",
				list::getUserDirectorys);
		boolean found = false;
		for (UserDirectoryPDM pdm : listed) {
			UserDirectoryDTO dto = (UserDirectoryDTO) pdm.getDm();
			// The |= keeps found true once any listed directory matches both name and type.
			found |= name.equals(dto.getName()) && "recipientfile".equals(dto.getServerType());
		}
		assertTrue(found);
	}
}
