/*
 * Tests recipient validation configurations with BBUpdateRcptValidationConfig: an ESMTP user
 * directory is created first so it can be selected, a three-character name is refused, a valid
 * configuration with that directory is saved, cleaning the bean for the list view resets the form,
 * and a new session finds the configuration with status 1 and the directory.
 */
package com.welrizo.esg.client.validation.bb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.pa.fw.client.cleanup.Cleanable;
import com.pa.fw.client.cleanup.CleanupUtils;
import com.welrizo.esg.client.ConsoleTestSupport;
import com.welrizo.esg.client.setting.validation.pdm.UserDirectoryPDM;
import com.welrizo.esg.client.validation.pdm.ListRcptValidationConfigPDM;
import com.welrizo.esg.common.setting.validation.dto.EsmtpServer;
import com.welrizo.esg.common.setting.validation.dto.UserDirectoryDTO;
import com.welrizo.esg.common.validation.dto.ListRcptValidationConfigDTO;

import java.util.HashSet;

import javax.faces.context.FacesContext;

import org.apache.myfaces.shared_tomahawk.renderkit.html.util.JavascriptUtils;
import org.junit.Before;
import org.junit.Test;

public class BBUpdateRcptValidationConfigTest {

	/**
	 * Each form request runs as this view; LIST is the page whose path drives the cleanup and the
	 * read-back.
	 */
	private static final String FORM = "/pages/validation/updatercptvalidationconfig.jsp";
	private static final String LIST = "/pages/validation/listrcptvalidation.jsp";

	@Before
	public void logIn() throws Exception {
		ConsoleTestSupport.newSession();
		assertEquals("success", ConsoleTestSupport.loginOnBox());
	}

	/**
	 * A configuration needs a name of 4 to 50 characters; one with a domain group and a user
	 * directory is saved and listed, disabled, in a new session.
	 */
	@Test
	public void configIsSavedAndShortNameRefused() throws Exception {
		final String name = "Check " + System.nanoTime() % 100000;
		final String directory = "Relay " + System.nanoTime() % 100000;
		final BBUpdateRcptValidationConfig bb = ConsoleTestSupport.bean("BBUpdateRcptValidationConfig");
		// The directory name is unique per run, so the later selection by name matches only this
		// one.
		ConsoleTestSupport.request(FORM, () -> {
			UserDirectoryDTO esmtp = new UserDirectoryDTO();
			esmtp.setName(directory);
			esmtp.setServerType("esmtp");
			esmtp.setEsmtpServer(new EsmtpServer());
			bb.getUserDirectoryPL().createEsmtpUserDirectory(esmtp);
			return null;
		});
		assertFalse(bb.getUserDirectoryPL().getUserContext().isFailed());

		// add(null) starts a new configuration; "abc" has 3 characters, one short of the minimum
		// of 4, so the outcome is "failure".
		assertEquals("failure", ConsoleTestSupport.request(FORM, () -> {
			bb.add(null);
			bb.getRcptValidationConfigDTO().setName("abc");
			return bb.updateOrCreate();
		}));
		assertEquals("[Enter a name of 4 to 50 characters.]", ConsoleTestSupport.messages().toString());

		// Same bean as the failed request, so the configuration being edited carries over and only
		// its name is replaced with a valid one.
		assertEquals("success", ConsoleTestSupport.request(FORM, () -> {
			bb.getRcptValidationConfigDTO().setName(name);
			bb.getRcptValidationConfigDTO().setStatus(1);
			bb.getDomainObjectList();
			// the view the request comes from, as the page's post gives it
			JavascriptUtils.setOldViewId(FacesContext.getCurrentInstance().getExternalContext(), FORM);
			// Selects the directory created above and clears every other selection, so only it is
			// selected when the configuration is added.
			for (UserDirectoryPDM pdm : bb.getUserDirectoryList()) {
				pdm.setIsSelected(directory.equals(((UserDirectoryDTO) pdm.getDm()).getName()));
			}
			bb.addConfig();
			return bb.updateOrCreate();
		}));

		// back on the list, the form's bean is cleaned: Add then starts from an empty config
		bb.clean(new HashSet<Cleanable>(), CleanupUtils.getCanonicalNameForPath(LIST, bb));
		ConsoleTestSupport.request(FORM, () -> {
			bb.add(null);
			assertNull(bb.getRcptValidationConfigDTO().getName());
			assertNull(bb.getSelectedUserDirectory());
			return null;
		});

		logIn();
		final BBListRcptValidationConfig list = ConsoleTestSupport.bean("BBListRcptValidationConfig");
		ListRcptValidationConfigDTO saved = null;
		// The last configuration with this name wins; the status and directory checked below are
		// those saved above.
		for (ListRcptValidationConfigPDM pdm : ConsoleTestSupport.request(LIST,
				list::getRcptValidationConfigs)) {
			saved = name.equals(pdm.getDm().getName()) ? pdm.getDm() : saved;
		}
		assertEquals(1, saved.getStatus());
		assertEquals(directory, saved.getSelectedUserDirectory().get(0).getName());
	}
}
